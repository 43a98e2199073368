/*
 * Returns a constant key: the fully qualified name of the view model.
 */
package com.pribevel.activities;

public final class BaseActivityViewModelKeyProvider {
  public static String getViewModelKey() {
    return "com.pribevel.activities.BaseActivityViewModel";
  }
}
