/*
 * Static provider that obtains the AdFrequencyManager from AppModule with the given DeviceUtils
 * and AppPreferences.
 */
package com.pribevel.di;

import com.pribevel.images.AdFrequencyManager;
import com.pribevel.images.AppPreferences;
import com.pribevel.utils.DeviceUtils;

public final class ProvideActionManagerFactory {
  public static AdFrequencyManager provideActionManager(DeviceUtils utils,
      AppPreferences store) {
    // Nothing is cached here, so every call reaches AppModule.provideActionManager, and any reuse
    // comes from AppModule or the caller.
    AdFrequencyManager actionManager = AppModule.INSTANCE.provideActionManager(utils, store);
    // Throws a NullPointerException if AppModule returned null, instead of passing the null on.
    dagger.internal.Preconditions.checkNotNullFromProvides(actionManager);
    return actionManager;
  }
}
