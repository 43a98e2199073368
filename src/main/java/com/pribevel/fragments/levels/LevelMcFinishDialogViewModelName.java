/*
 * Returns LevelMcFinishDialogViewModel's fully qualified class name as a fixed string.
 */
package com.pribevel.fragments.levels;

public final class LevelMcFinishDialogViewModelName {
  public static String getClassName() {
    return "com.pribevel.fragments.levels.LevelMcFinishDialogViewModel";
  }
}
