package com.pribevel.fragments.settings;

/**
 * The object returned by generatedComponent() must implement this, or inject() fails its cast.
 */
public interface AboutFragmentInjector {
  void injectAboutFragment(AboutFragment aboutFragment);
}
