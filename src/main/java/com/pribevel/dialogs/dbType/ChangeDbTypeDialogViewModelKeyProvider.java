package com.pribevel.dialogs.dbType;

import i.a.a;

public final class ChangeDbTypeDialogViewModelKeyProvider implements a {
  /**
   * The key is the view model class name, so renaming the class changes the key.
   */
  public static String getViewModelKey() {
    String key = ChangeDbTypeDialogViewModelName.getViewModelClassName();
    g.b.c.d(key);
    return key;
  }
}
