/*
 * Gives TopicsFragment its Hilt component and field injection on attach. Each onAttach builds a
 * context wrapper lazily from the host context, then calls inject(), which gets the component
 * through a lazily created, lock-guarded FragmentComponentManager and casts it to
 * TopicsFragmentInjector. getContext() and onGetLayoutInflater() hand out Hilt-wrapped contexts,
 * and the view model factory is routed through Hilt.
 */
package com.pribevel.fragments.topics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.pribevel.fragments.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

// Hilt base class that injects TopicsFragment when it is attached.
public abstract class TopicsFragmentBase<VB extends androidx.viewbinding.ViewBinding> extends BaseFragment<VB> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Built once from super.getContext() and then kept; later calls reuse it rather than wrapping
     * a new host context.
     */
    private ContextWrapper contextWrapper;
    private boolean injected = false;
    private final Object componentLock = new Object();
    /**
     * Volatile so the unlocked first read in componentManager() sees a fully built manager created
     * on another thread; componentLock guards the creation itself.
     */
    private volatile FragmentComponentManager componentManager;

    public TopicsFragmentBase() {
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }

    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Reached only from componentManager(), under componentLock, while no manager is stored; a
     * subclass may override it to supply another manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentWrapper = this.contextWrapper;
        // Runs before the wrapper is built, so a first attach always passes; a later attach whose
        // activity differs from the stored wrapper's throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        this.inject();
    }

    /**
     * Both attach callbacks reach this; the flag, set before injecting, makes repeats a no-op. generatedComponent()
     * must return a TopicsFragmentInjector, else ClassCastException.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            TopicsFragmentInjector injector = (TopicsFragmentInjector) this.generatedComponent();
            injector.injectTopicsFragment((TopicsFragment) this);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        this.inject();
    }

    @Override
    public Context getContext() {
        // Returns null only while neither a host context nor a wrapper exists; once built, the
        // wrapper is returned even if super.getContext() later becomes null.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Super's factory is passed in as the fallback for view models that Hilt does not create.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater's context anew on each call instead of reusing contextWrapper, so
        // views inflated through it get a Hilt-aware context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(cloneInContext, this));
    }
}
