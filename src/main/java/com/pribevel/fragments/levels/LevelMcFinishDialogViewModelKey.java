package com.pribevel.fragments.levels;

import dagger.internal.Preconditions;

/**
 * Provides the view model's class name after checking it is not null.
 */
public final class LevelMcFinishDialogViewModelKey {
  /**
   * Returns the name unchanged; the result of checkNotNullFromProvides is not used.
   */
  public static String getClassName() {
    String className = LevelMcFinishDialogViewModelName.getClassName();
    Preconditions.checkNotNullFromProvides(className);
    return className;
  }
}
