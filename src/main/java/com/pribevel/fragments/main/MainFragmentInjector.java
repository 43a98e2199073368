package com.pribevel.fragments.main;

/**
 * Injects the dependencies of a {@link MainFragment}.
 */
public interface MainFragmentInjector{
  /** Inject dependencies. */
	void inject(MainFragment instance);
}
