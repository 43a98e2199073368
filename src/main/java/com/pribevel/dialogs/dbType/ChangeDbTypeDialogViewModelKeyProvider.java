/*
 * Returns the view model class name as its key; a null name throws NullPointerException.
 */
package com.pribevel.dialogs.dbType;

public final class ChangeDbTypeDialogViewModelKeyProvider {
  public static String getViewModelKey() {
    String key = ChangeDbTypeDialogViewModelName.getViewModelClassName();
    dagger.internal.Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
