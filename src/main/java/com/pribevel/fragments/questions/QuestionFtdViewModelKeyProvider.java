package com.pribevel.fragments.questions;

import dagger.internal.Preconditions;

/** This provider returns the key of QuestionFtdViewModel after a null check. */
public final class QuestionFtdViewModelKeyProvider {

  /**
   * Returns the very string QuestionFtdViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String key = QuestionFtdViewModelKey.getViewModelKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
