package com.pribevel.fragments.levels;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.k0;

import com.pribevel.dialogs.BaseDialogFragment2;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import e.v.a;

import g.a.c.b;
import g.a.c.c;

/**
 * Every subclass instance must be a LevelMcFinishDialogFragment, or the cast during injection
 * throws ClassCastException.
 */
public abstract class LevelMcFinishDialogHilt<VB extends a> extends BaseDialogFragment2<VB> implements b {
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    /**
     * Volatile so that the double-checked creation below hands other threads a fully built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    private void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.g0(), this);
        }
    }

    @Override
    public void c1(Activity activity) {
        super.c1(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // The first call passes because no wrapper exists yet, and a later call with a different
        // activity fails the check.
        c.c(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectDialog();
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void d1(Context context) {
        super.d1(context);
        initComponentContext();
        injectDialog();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectDialog() {
        if (!this.injected) {
            // This is set before injecting, so both entry points inject at most once and an
            // injection that throws is not retried.
            this.injected = true;
            LevelMcFinishDialogInjector injector = (LevelMcFinishDialogInjector) h();
            g.a.c.d_2.a(this);
            injector.injectLevelMcFinishDialog((LevelMcFinishDialogFragment) this);
        }
    }

    @Override
    public Context g0() {
        // Once the wrapper exists, it is returned even if the superclass context is gone.
        if (super.g0() == null && this.componentContext == null) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public final Object h() {
        return getComponentManager().h();
    }

    @Override
    public k0.b h0() {
        return g.a.b.c.c.a.b(this, super.h0());
    }

    @Override
    public LayoutInflater p1(Bundle bundle) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.p1(bundle), this));
    }
}
