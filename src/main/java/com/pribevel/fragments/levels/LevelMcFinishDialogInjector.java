package com.pribevel.fragments.levels;

/**
 * Injects dependencies into {@link LevelMcFinishDialogFragment}
 */
public interface LevelMcFinishDialogInjector {
  /**
   * The component object is cast to this type without a check before injection.
   */
  void injectLevelMcFinishDialog(
      LevelMcFinishDialogFragment fragment);
}
