package com.pribevel.fragments.topics;

/**
 * The object returned by generatedComponent() must implement this, or inject() fails its cast.
 */
public interface TopicsFragmentInjector {
  void injectTopicsFragment(TopicsFragment topicsFragment);
}
