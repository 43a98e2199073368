/*
 * Returns the view model class name as its key; a null name throws NullPointerException.
 */
package com.pribevel.dialogs.eventDialog;

public final class EventDialogViewModelKeyProvider {
  public static String getViewModelKey() {
    String key = EventDialogViewModelName.getViewModelClassName();
    dagger.internal.Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
