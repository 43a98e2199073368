package com.pribevel.fragments.levels;

/**
 * Injects dependencies into {@link LevelsFragment}
 */
public interface LevelsFragmentInjector {
  /**
   * The component object is cast to this type without a check before injection.
   */
  void injectLevelsFragment(LevelsFragment fragment);
}
