/*
 * Supplies EventDialogViewModel's fully qualified class name as a fixed string.
 */
package com.pribevel.dialogs.eventDialog;

public final class EventDialogViewModelName {
  public static String getViewModelClassName() {
    return "com.pribevel.dialogs.eventDialog.EventDialogViewModel";
  }
}
