package com.pribevel.fragments;

public final class BaseFragmentViewModelName {
  /**
   * Returns the fully qualified class name for {@link BaseFragmentViewModel}.
   */
  public static String getViewModelClassName() {
    // This is a plain literal, so renaming or moving the view model class does not update it.
    return "com.pribevel.fragments.BaseFragmentViewModel";
  }
}
