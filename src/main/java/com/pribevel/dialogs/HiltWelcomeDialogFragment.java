package com.pribevel.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/** A fragment that can be injected by Hilt. */
public abstract class HiltWelcomeDialogFragment<VB extends ViewBinding> extends BaseDialogFragment<VB>
    implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;
  /**
   * The flag is never cleared, so both onAttach overloads together inject at most once per instance.
   */
  private boolean injected = false;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();

  /**
   * Creates the context wrapper once; called from both {@link #onAttach(Activity)} and {@link #onAttach(Context)}.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /** Called when this fragment is attached. */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrapper = contextWrapper;
    // The field is read before ensureContextWrapper, so this compares against a wrapper from an
    // earlier attach. On the first attach it is null and the condition holds.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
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
      WelcomeDialogEntryPoint entryPoint = (WelcomeDialogEntryPoint) generatedComponent();
      entryPoint.injectWelcomeDialog(
          (WelcomeDialogFragment) this);
    }
  }

  /** {@inheritDoc} */
  @Override
  public Context getContext() {
    // Once a wrapper exists, it is returned even if super.getContext() later returns null.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /** {@inheritDoc} */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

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
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // This wraps the inflater from super on each call, not the cached contextWrapper.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
