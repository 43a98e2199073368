package com.pribevel.fragments.settings;

/**
 * The object returned by generatedComponent() must implement this, or inject() fails its cast.
 */
public interface StatisticsFragmentInjector {
  void injectStatisticsFragment(StatisticsFragment statisticsFragment);
}
