package com.pribevel.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.k0;

import com.pribevel.fragments.BaseFragment;

import dagger.hilt.android.internal.managers.f_2;

// Hilt base class that injects StatisticsFragment when it is attached.
public abstract class StatisticsFragmentBase<VB extends e.v.a> extends BaseFragment<VB> implements g.a.c.b {
    private ContextWrapper contextWrapper;
    private boolean injected = false;
    private final Object componentLock = new Object();
    /**
     * Volatile so the unlocked read in componentManager() never sees a partly built instance from
     * another thread.
     */
    private volatile f_2 componentManager;

    public StatisticsFragmentBase() {
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = f_2.b(super.g0(), this);
        }

    }

    /**
     * Double-checked locking: created at most once under concurrent calls, and the lock is taken
     * only while still null.
     */
    public final f_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public void c1(Activity activity) {
        super.c1(activity);
        // Captured before ensureContextWrapper so the check compares a wrapper left by an earlier
        // attach, not one made now.
        ContextWrapper currentWrapper = this.contextWrapper;
        g.a.c.c.c(currentWrapper == null || f_2.d(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        this.inject();
    }

    /**
     * Both attach callbacks reach this; the flag, set before injecting, makes repeats a no-op. h()
     * must return a StatisticsFragmentInjector, else ClassCastException.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            StatisticsFragmentInjector injector = (StatisticsFragmentInjector) this.h();
            g.a.c.d_2.a(this);
            injector.injectStatisticsFragment((StatisticsFragment) this);
        }

    }

    @Override
    public void d1(Context context) {
        super.d1(context);
        this.ensureContextWrapper();
        this.inject();
    }

    @Override
    public Context g0() {
        // Null only before any wrapper exists; afterwards the wrapper is returned even if super
        // reports no context.
        if (super.g0() == null && this.contextWrapper == null) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final Object h() {
        return this.componentManager().h();
    }

    @Override
    public k0.b h0() {
        return g.a.b.c.c.a.b(this, super.h0());
    }

    @Override
    public LayoutInflater p1(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.p1(savedInstanceState);
        return LayoutInflater.from(f_2.c(cloneInContext, this));
    }
}
