package com.pribevel.fragments.settings;

/**
 * The object returned by h() must implement this, or inject() fails its cast.
 */
public interface StatisticsFragmentInjector {
  void injectStatisticsFragment(StatisticsFragment statisticsFragment);
}
