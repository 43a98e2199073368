package com.pribevel.fragments.questions;

import dagger.internal.Preconditions;

/** This provider returns the key of QuestionViewModel after a null check. */
public final class QuestionViewModelKeyProvider {

  /**
   * Returns the very string QuestionViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String key = QuestionViewModelKey.getViewModelKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
