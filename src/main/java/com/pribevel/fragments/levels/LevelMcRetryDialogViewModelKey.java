package com.pribevel.fragments.levels;

import g.b.c;

import i.a.a;

/**
 * Provides the view model's class name after checking it is not null.
 */
public final class LevelMcRetryDialogViewModelKey implements a {
  /**
   * Returns the name unchanged; the result of c.d is not used.
   */
  public static String LevelMcRetryDialogViewModelKey() {
    String className = LevelMcRetryDialogViewModelName.getClassName();
    c.d(className);
    return className;
  }
}
