package com.pribevel.fragments.questions;

import g.b.c;

import i.a.a;

/** This provider returns the key from {@link QuestionsViewModelKey} after a null check. */
public final class QuestionsViewModelKeyProvider implements a {

  /**
   * Static and needs no instance; returns QuestionsViewModelKey's string as it is.
   */
  public static String getViewModelKey() {
    String returnValue0 = QuestionsViewModelKey.getViewModelKey();
    c.d(returnValue0);
    return returnValue0;
  }
}
