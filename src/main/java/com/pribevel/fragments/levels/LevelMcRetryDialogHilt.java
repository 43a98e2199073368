/*
 * Lets LevelMcRetryDialogFragment receive its dependencies through a fragment component when it is
 * attached. Both onAttach overloads wrap the base context once, then call injectDialog, which
 * casts the lazily created component to LevelMcRetryDialogInjector and passes this instance to it.
 * The wrapped context is cached and returned by getContext. A fresh wrapper feeds the layout
 * inflater, and the view model factory is routed through Hilt, so views and view models can see
 * the same component. The per-instance state is one cached wrapper, one manager and a flag; each
 * is written once.
 */
package com.pribevel.fragments.levels;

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
import dagger.hilt.internal.Preconditions;

public abstract class LevelMcRetryDialogHilt<VB extends ViewBinding> extends BaseDialogFragment<VB> implements GeneratedComponentManager<Object> {
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    private void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Lets the first attach through with no check. On a later attach the stored wrapper's
        // activity must be the same object as the new one, or the call throws.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectDialog();
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Double-checked locking: the volatile read skips the lock once the manager
                // exists, and the re-check inside stops a second manager being made when two
                // threads arrive together.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectDialog();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectDialog() {
        if (!this.injected) {
            // This is set before injecting, so both onAttach overloads together inject at most once and an
            // injection that throws is not retried.
            this.injected = true;
            LevelMcRetryDialogInjector injector = (LevelMcRetryDialogInjector) generatedComponent();
            injector.injectLevelMcRetryDialog((LevelMcRetryDialogFragment) this);
        }
    }

    @Override
    public Context getContext() {
        // Both null means the fragment has no context yet, so null is passed through. If only the
        // wrapper exists, it is still returned.
        if (super.getContext() == null && this.componentContext == null) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to Hilt's fragment factory as the fallback it wraps.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Wraps the inflater that the superclass supplies, not the cached componentContext, so
        // inflated views get a context tied to this fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }
}
