/*
 * Returns MarketFragmentViewModel's fully qualified name as a fixed key string.
 */
package com.pribevel.fragments.market;

public final class MarketFragmentViewModelKey {
  public static String getViewModelKey() {
    return "com.pribevel.fragments.market.MarketFragmentViewModel";
  }
}
