package com.pribevel.dialogs.dbType;

public final class ChangeDbTypeDialogViewModelName {
  /**
   * Returns the fully qualified class name for {@link ChangeDbTypeDialogViewModel}.
   */
  public static String getViewModelClassName() {
    // This is a plain literal, so renaming or moving the view model class does not update it.
    return "com.pribevel.dialogs.dbType.ChangeDbTypeDialogViewModel";
  }
}
