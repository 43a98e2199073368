package com.pribevel.fragments.levels;

import g.b.c;

import i.a.a;

/**
 * Provides the view model's class name after checking it is not null.
 */
public final class LevelsViewModelKey implements a {
  /**
   * Returns the name unchanged; the result of c.d is not used.
   */
  public static String LevelsViewModelKey() {
    String className = LevelsViewModelName.getClassName();
    c.d(className);
    return className;
  }
}
