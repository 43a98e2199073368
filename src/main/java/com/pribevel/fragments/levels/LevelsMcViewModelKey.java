package com.pribevel.fragments.levels;

import dagger.internal.Preconditions;

/**
 * Provides the view model's class name after checking it is not null.
 */
public final class LevelsMcViewModelKey {
  /**
   * Returns the name unchanged; the result of checkNotNullFromProvides is not used.
   */
  public static String getClassName() {
    String className = LevelsMcViewModelName.getClassName();
    Preconditions.checkNotNullFromProvides(className);
    return className;
  }
}
