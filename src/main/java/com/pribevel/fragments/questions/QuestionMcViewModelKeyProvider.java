package com.pribevel.fragments.questions;

import g.b.c;

import i.a.a;

/** This provider returns the key of QuestionMcViewModel after a null check. */
public final class QuestionMcViewModelKeyProvider implements a {

  /**
   * Returns the very string QuestionMcViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String returnValue0 = QuestionMcViewModelKey.getViewModelKey();
    c.d(returnValue0);
    return returnValue0;
  }
}
