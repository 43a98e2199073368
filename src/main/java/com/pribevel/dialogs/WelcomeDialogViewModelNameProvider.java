/*
 * Supplies the fully qualified WelcomeDialogViewModel class name as a fixed string.
 */
package com.pribevel.dialogs;

public final class WelcomeDialogViewModelNameProvider {

  public static String getViewModelClassName() {
    return "com.pribevel.dialogs.WelcomeDialogViewModel";
  }
}
