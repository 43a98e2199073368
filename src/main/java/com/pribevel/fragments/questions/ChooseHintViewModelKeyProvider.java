package com.pribevel.fragments.questions;

import g.b.c;

import i.a.a;

/** This provider returns the key from {@link ChooseHintViewModelKey} after a null check. */
public final class ChooseHintViewModelKeyProvider implements a {

  /**
   * Static and needs no instance; returns ChooseHintViewModelKey's string as it is.
   */
  public static String getViewModelKey() {
    String returnValue0 = ChooseHintViewModelKey.getViewModelKey();
    c.d(returnValue0);
    return returnValue0;
  }
}
