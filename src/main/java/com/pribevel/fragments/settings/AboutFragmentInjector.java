package com.pribevel.fragments.settings;

/**
 * The object returned by h() must implement this, or inject() fails its cast.
 */
public interface AboutFragmentInjector {
  void injectAboutFragment(AboutFragment aboutFragment);
}
