package com.pribevel.fragments.market;

/**
 * Injects the dependencies of a {@link MarketFragment}.
 */
public interface MarketFragmentInjector{
  /** Inject dependencies. */
	void inject(MarketFragment instance);
}
