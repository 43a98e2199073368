package com.pribevel.fragments.market;

import dagger.internal.Preconditions;

/** This provider returns the market view model key after a null check. */
public final class MarketFragmentViewModelKeyProvider {

  /**
   * Returns the very string MarketFragmentViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String key = MarketFragmentViewModelKey.getViewModelKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
