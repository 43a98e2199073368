package com.pribevel.fragments;

public final class ChooseDbTypeFragmentViewModelName {
  /**
   * Returns the fully qualified class name for {@link ChooseDbTypeFragmentViewModel}.
   */
  public static String getViewModelClassName() {
    // This is a plain literal, so renaming or moving the view model class does not update it.
    return "com.pribevel.fragments.ChooseDbTypeFragmentViewModel";
  }
}
