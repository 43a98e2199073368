package com.pribevel.fragments;

import i.a.a;

public final class BaseFragmentViewModelKeyProvider implements a {
  /**
   * The key is the view model class name, so renaming the class changes the key.
   */
  public static String getViewModelKey() {
    String key = BaseFragmentViewModelName.getViewModelClassName();
    g.b.c.d(key);
    return key;
  }
}
