package com.pribevel.service;

import androidx.lifecycle.LifecycleService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

/**
 * Base class for Hilt Daggers
 */
public abstract class HiltDailyNotificationServiceBase extends LifecycleService implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * volatile so that a thread skipping the lock never sees a partly built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Whether the members have already been injected
   */
  private boolean injected = false;

  HiltDailyNotificationServiceBase() {}

  /**
   * Returns the Hilt component manager for this service
   */
  public final ServiceComponentManager componentManager() {
    // Double-checked locking creates the manager at most once, even with concurrent calls.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Used to create an instance of the componentManager
   *
   * @return the component manager
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  /**
   * Used to inject the daggers (respective modules)
   */
  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call cannot inject twice.
      injected = true;
      DailyNotificationInjector component =
          (DailyNotificationInjector) generatedComponent();
      component.inject((DailyNotificationService) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Service's life-cycle
   */
  @Override
  public void onCreate() {
    // Injection must come before super.onCreate() so fields are set before any lifecycle work uses
    // them.
    injectIfNeeded();
    super.onCreate();
  }
}
