package com.pribevel.fragments.questions;

import g.b.c;

import i.a.a;

/** This provider returns the key of QuestionViewModel after a null check. */
public final class QuestionViewModelKeyProvider implements a {

  /**
   * Returns the very string QuestionViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String returnValue0 = QuestionViewModelKey.getViewModelKey();
    c.d(returnValue0);
    return returnValue0;
  }
}
