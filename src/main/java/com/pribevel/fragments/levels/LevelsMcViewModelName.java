package com.pribevel.fragments.levels;

/**
 * Holds the class name of {@code LevelsMcViewModel}, used as its lookup key.
 */
public final class LevelsMcViewModelName {
  /**
   * The string must change whenever the class is renamed or moved.
   */
  public static String getClassName() {
    return "com.pribevel.fragments.levels.LevelsMcViewModel";
  }
}
