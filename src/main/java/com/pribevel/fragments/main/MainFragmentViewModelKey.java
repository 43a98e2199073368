package com.pribevel.fragments.main;

/**
 * Holds the string key of MainFragmentViewModel.
 */
public final class MainFragmentViewModelKey {

  /**
   * The key is the view model's fully qualified class name.
   */
  public static String getViewModelKey() {
    return "com.pribevel.fragments.main.MainFragmentViewModel";
  }
}
