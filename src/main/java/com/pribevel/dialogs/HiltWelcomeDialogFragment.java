package com.pribevel.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.k0;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import e.v.a;

import g.a.c.b;
import g.a.c.c;

/** A fragment that can be injected by Hilt. */
public abstract class HiltWelcomeDialogFragment<VB extends a> extends BaseDialogFragment2<VB>
    implements b {
  private ContextWrapper contextWrapper;
  /**
   * The flag is never cleared, so c1 and d1 together inject at most once per instance.
   */
  private boolean injected = false;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();

  /**
   * Creates the context wrapper once; called from both {@link #c1} and {@link #d1}.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.g0(), this);
    }
  }

  /** Called when this fragment is attached. */
  @Override
  public void c1(Activity activity) {
    super.c1(activity);

    ContextWrapper wrapper = contextWrapper;
    // The field is read before ensureContextWrapper, so this compares against a wrapper from an
    // earlier attach. On the first attach it is null and the condition holds.
    c.c(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContextWrapper();
    inject();
  }

  /**
   * Gets the component manager, creating it once under a lock.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The check is repeated under the lock so racing threads create only one manager, and the
        // volatile field publishes it fully built.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects this fragment once.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      // This throws ClassCastException unless the component implements WelcomeDialogEntryPoint and
      // this object is a WelcomeDialogFragment.
      WelcomeDialogEntryPoint entryPoint = (WelcomeDialogEntryPoint) h();
      g.a.c.d_2.a(this);
      entryPoint.injectWelcomeDialog(
          (WelcomeDialogFragment) this);
    }
  }

  /** {@inheritDoc} */
  @Override
  public Context g0() {
    // Once a wrapper exists, it is returned even if super.g0() later returns null.
    if (super.g0() == null && contextWrapper == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final Object h() {
    return componentManager().generatedComponent();
  }

  @Override
  public k0.b h0() {
    return g.a.b.c.c.a.b(this, super.h0());
  }

  /** {@inheritDoc} */
  @Override
  public void d1(Context context) {
    super.d1(context);

    ensureContextWrapper();
    inject();
  }

  /**
   * {@inheritDoc}
   *
   * <p> Returns a {@link LayoutInflater} for the context wrapper created by
   * {@link FragmentComponentManager}.
   */
  @Override
  public LayoutInflater p1(Bundle savedInstanceState) {
    LayoutInflater inflater = super.p1(savedInstanceState);
    // This wraps the inflater from super on each call, not the cached contextWrapper.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
