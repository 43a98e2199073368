package com.pribevel.fragments;

public final class SplashFragmentViewModelName {
  /**
   * Returns the fully qualified class name for {@link SplashFragmentViewModel}.
   */
  public static String getViewModelClassName() {
    // This is a plain literal, so renaming or moving the view model class does not update it.
    return "com.pribevel.fragments.SplashFragmentViewModel";
  }
}
