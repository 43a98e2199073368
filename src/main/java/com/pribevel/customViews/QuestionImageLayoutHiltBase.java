package com.pribevel.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pribevel.app.ViewInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of QuestionImageLayout: injects it from the view component of its activity when it is made.
 * Only QuestionImageLayout may extend it, because injection casts this to that class.
 */
public abstract class QuestionImageLayoutHiltBase extends FrameLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected = false;

  protected QuestionImageLayoutHiltBase(Context context) {
    super(context);
    inject();
  }

  protected QuestionImageLayoutHiltBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ViewInjector) generatedComponent()).inject(UnsafeCasts.<QuestionImageLayout>unsafeCast(this));
    }
  }
}
