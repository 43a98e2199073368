package com.pribevel.dialogs.eventDialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.pribevel.dialogs.BaseDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class EventDialogHiltFragment<VB extends ViewBinding> extends BaseDialogFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * The ContextWrapper for this Fragment.
   */
  private ContextWrapper contextWrapper;

  /**
   * The component manager for this Fragment.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * The lock for creating the component manager.
   */
  private final Object componentLock = new Object();

  /**
   * Shared by both onAttach overloads so that injection runs once even if both are called.
   */
  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // Built once from the first base context. Later calls keep it even if super.getContext()
      // changes.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // This condition holds on the first attach, or when the cached wrapper belongs to the same
    // activity.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNecessary();
  }

  /**
   * Gets the component manager for this Fragment.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking on a volatile field, so createComponentManager runs at most once per
    // instance.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager for this Fragment. Override this method to provide a custom
   * component manager implementation.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNecessary();
  }

  /**
   * Called in {@link #onAttach(Context)} to inject the Fragment if necessary. Override this
   * method to do custom injection in for your Fragment.
   */
  protected void injectIfNecessary() {
    if (!injected) {
      // The flag is set before inject runs, so a reentrant call cannot inject a second time.
      injected = true;
      // The cast throws ClassCastException if generatedComponent() returns something other than
      // EventDialogInjector.
      EventDialogInjector injector = (EventDialogInjector) generatedComponent();
      injector.inject((EventDialogFragment) this);
    }
  }

  @Override
  public Context getContext() {
    // Returns null only before any attach. Once a wrapper exists, it is returned even after
    // detach.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    } else {
      initContextWrapper();
      return contextWrapper;
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Wraps the parent inflater's context in a new wrapper rather than reusing contextWrapper.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }
}
