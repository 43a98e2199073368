package com.pribevel.app;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for MyApplication: holds the application component, built on first use from
 * ApplicationComponentImpl, and injects MyApplication before its onCreate body runs. Activities,
 * services and EntryPoints find the component through this class.
 */
public abstract class MyApplicationHiltBase extends Application implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> ApplicationComponentImpl.builder().applicationContextModule(new ApplicationContextModule(this)).build());

  private boolean injected = false;

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // The fields are set before Application.onCreate, so MyApplication.onCreate can use them
    // right after its super call.
    if (!injected) {
      injected = true;
      ((ApplicationComponent) generatedComponent()).inject(UnsafeCasts.<MyApplication>unsafeCast(this));
    }
    super.onCreate();
  }
}
