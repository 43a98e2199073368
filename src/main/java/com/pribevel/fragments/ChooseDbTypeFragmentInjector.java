package com.pribevel.fragments;

/**
 * The object returned by generatedComponent() is cast to this type in injectIfNecessary, so
 * it must implement it.
 */
public interface ChooseDbTypeFragmentInjector {
  void inject(ChooseDbTypeFragment chooseDbTypeFragment);
}
