package com.pribevel.fragments.levels;

/**
 * Injects dependencies into {@link LevelsMcFragment}
 */
public interface LevelsMcFragmentInjector {
  /**
   * The component object is cast to this type without a check before injection.
   */
  void injectLevelsMcFragment(LevelsMcFragment fragment);
}
