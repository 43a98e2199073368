package com.pribevel.fragments.levels;

/**
 * Injects dependencies into {@link LevelMcRetryDialogFragment}
 */
public interface LevelMcRetryDialogInjector {
  /**
   * The component object is cast to this type without a check before injection.
   */
  void injectLevelMcRetryDialog(LevelMcRetryDialogFragment fragment);
}
