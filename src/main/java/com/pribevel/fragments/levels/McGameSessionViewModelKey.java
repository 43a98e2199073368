package com.pribevel.fragments.levels;

import dagger.internal.Preconditions;

/**
 * Provides the view model's class name after checking it is not null.
 */
public final class McGameSessionViewModelKey {
  /**
   * Returns the name unchanged; the result of checkNotNullFromProvides is not used.
   */
  public static String getClassName() {
    String className = McGameSessionViewModelName.getClassName();
    Preconditions.checkNotNullFromProvides(className);
    return className;
  }
}
