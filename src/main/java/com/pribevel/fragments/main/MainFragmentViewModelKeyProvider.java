package com.pribevel.fragments.main;

import dagger.internal.Preconditions;

/** This provider returns the key of MainFragmentViewModel after a null check. */
public final class MainFragmentViewModelKeyProvider {

  /**
   * Returns the very string MainFragmentViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String key = MainFragmentViewModelKey.getViewModelKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
