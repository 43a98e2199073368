package com.pribevel.fragments.questions;

import g.b.c;

import i.a.a;

/** This provider returns the key of QuestionFtdViewModel after a null check. */
public final class QuestionFtdViewModelKeyProvider implements a {

  /**
   * Returns the very string QuestionFtdViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String returnValue0 = QuestionFtdViewModelKey.getViewModelKey();
    c.d(returnValue0);
    return returnValue0;
  }
}
