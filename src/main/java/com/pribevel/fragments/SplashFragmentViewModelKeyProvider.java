package com.pribevel.fragments;

import i.a.a;

public final class SplashFragmentViewModelKeyProvider implements a {
  /**
   * The key is the view model class name, so renaming the class changes the key.
   */
  public static String getViewModelKey() {
    String key = SplashFragmentViewModelName.getViewModelClassName();
    g.b.c.d(key);
    return key;
  }
}
