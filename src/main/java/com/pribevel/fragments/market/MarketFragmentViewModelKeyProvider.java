package com.pribevel.fragments.market;

import g.b.c;

import i.a.a;

/** This provider returns the market view model key after a null check. */
public final class MarketFragmentViewModelKeyProvider implements a {

  /**
   * Returns the very string MarketFragmentViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String returnValue0 = MarketFragmentViewModelKey.getViewModelKey();
    c.d(returnValue0);
    return returnValue0;
  }
}
