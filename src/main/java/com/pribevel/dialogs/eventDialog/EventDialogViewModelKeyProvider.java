package com.pribevel.dialogs.eventDialog;

import i.a.a;

public final class EventDialogViewModelKeyProvider implements a {
  /**
   * The key is the view model class name, so renaming the class changes the key.
   */
  public static String getViewModelKey() {
    String key = EventDialogViewModelName.getViewModelClassName();
    g.b.c.d(key);
    return key;
  }
}
