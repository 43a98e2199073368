package com.pribevel.fragments.main;

import g.b.c;

import i.a.a;

/** This provider returns the key of MainFragmentViewModel after a null check. */
public final class MainFragmentViewModelKeyProvider implements a {

  /**
   * Returns the very string MainFragmentViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String returnValue0 = MainFragmentViewModelKey.getViewModelKey();
    c.d(returnValue0);
    return returnValue0;
  }
}
