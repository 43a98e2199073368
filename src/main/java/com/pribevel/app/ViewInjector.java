package com.pribevel.app;

import com.pribevel.customViews.QuestionImageLayout;
import com.pribevel.customViews.TapsView;
import com.pribevel.customViews.blocksKeyboard.BlocksKeyboardLayout;

import dagger.hilt.internal.GeneratedComponent;

/**
 * The view component: injects the custom views that take members from the component.
 */
public abstract class ViewInjector implements GeneratedComponent,
    dagger.hilt.android.components.ViewComponent {
  public abstract void inject(TapsView tapsView);

  public abstract void inject(BlocksKeyboardLayout blocksKeyboardLayout);

  public abstract void inject(QuestionImageLayout questionImageLayout);
}
