/*
 * Returns LevelMcRetryDialogViewModel's fully qualified class name as a fixed string.
 */
package com.pribevel.fragments.levels;

public final class LevelMcRetryDialogViewModelName {
  public static String getClassName() {
    return "com.pribevel.fragments.levels.LevelMcRetryDialogViewModel";
  }
}
