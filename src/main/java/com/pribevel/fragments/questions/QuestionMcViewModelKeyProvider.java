package com.pribevel.fragments.questions;

import dagger.internal.Preconditions;

/** This provider returns the key of QuestionMcViewModel after a null check. */
public final class QuestionMcViewModelKeyProvider {

  /**
   * Returns the very string QuestionMcViewModelKey gives, with no copy or change.
   */
  public static String getViewModelKey() {
    String key = QuestionMcViewModelKey.getViewModelKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
