/*
 * Returns the view model class name as its key; a null name throws NullPointerException.
 */
package com.pribevel.fragments;

public final class ChooseDbTypeFragmentViewModelKeyProvider {
  public static String getViewModelKey() {
    String key = ChooseDbTypeFragmentViewModelName.getViewModelClassName();
    dagger.internal.Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
