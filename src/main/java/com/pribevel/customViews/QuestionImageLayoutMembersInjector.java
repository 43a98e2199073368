package com.pribevel.customViews;

import com.pribevel.images.AppPreferences;

public final class QuestionImageLayoutMembersInjector {
  public static void injectPreferences(QuestionImageLayout instance, AppPreferences preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
