package com.pribevel.fragments.questions;

import android.content.ContextWrapper;

import androidx.lifecycle.k0;

import g.a.c.b;
import g.a.c.c;

import com.pribevel.fragments.BaseQuestionFragment;

import e.v.a;

/**
 * Base for QuestionMcFragment; injection casts this to that class, so only QuestionMcFragment may
 * extend it.
 */
public abstract class QuestionMcHiltBase<VB extends a> extends BaseQuestionFragment<VB> implements b{

  private ContextWrapper contextWrapper;

  private boolean injected = false;

  @Override
  public void c1(android.app.Activity activity) {
    super.c1(activity);
    ContextWrapper wrapper = this.contextWrapper;
    // The held wrapper must have come from this same activity, so a second attach to another
    // activity fails this check.
    c.c(wrapper == null || dagger.hilt.android.internal.managers.f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectIfNecessary();
  }

  @Override
  public void d1(android.content.Context context) {
    super.d1(context);
    ensureContextWrapper();
    injectIfNecessary();
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.f_2.b(super.g0(), this);
    }
  }

  // Injects the fields only once, on the first attach.
  protected void injectIfNecessary() {
    if (!injected) {
      // Set before the casts and the inject call, so a failure or a reentrant attach never
      // triggers a second injection.
      injected = true;
      QuestionMcFragmentInjector injector = (QuestionMcFragmentInjector) h();
      g.a.c.d_2.a(this);
      injector.inject((QuestionMcFragment) this);
    }
  }

  // Returns the wrapped host context, or null when there is none yet.
  @java.lang.Override
  public android.content.Context g0() {
    // Returns null only before any host or wrapper exists; once made, the wrapper is returned even
    // if super.g0() is null.
    if (super.g0() == null && contextWrapper == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public android.view.LayoutInflater p1(android.os.Bundle savedInstanceState) {
    return android.view.LayoutInflater.from(dagger.hilt.android.internal.managers.f_2.c(super.p1(savedInstanceState), this));
  }

  /**
   * Volatile, so a thread that skips the lock still sees a fully built manager.
   */
  private volatile dagger.hilt.android.internal.managers.f_2 componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Returns the component manager of this fragment, creating it once under a lock.
   */
  public final dagger.hilt.android.internal.managers.f_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check under the lock stops two racing threads from each creating a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager for this fragment.
   */
  protected dagger.hilt.android.internal.managers.f_2 createComponentManager() {
    return new dagger.hilt.android.internal.managers.f_2(this);
  }

  // Returns the generated component held by the component manager.
  @java.lang.Override
  public final java.lang.Object h() {
    return componentManager().h();
  }

  @Override
  public k0.b h0() {
    return g.a.b.c.c.a.b(this, super.h0());
  }
}
