package com.pribevel.app;

import com.pribevel.appcore.AppInitializer;
import com.pribevel.images.AppPreferences;
import com.pribevel.utils.DeviceUtils;

public final class MyApplicationMembersInjector {
  public static void injectAppInitializer(MyApplication instance, AppInitializer coreDataHelper) {
    instance.coreDataHelper = coreDataHelper;
  }

  public static void injectPreferencesManager(MyApplication instance, AppPreferences preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectUtils(MyApplication instance, DeviceUtils utils) {
    instance.utils = utils;
  }
}
