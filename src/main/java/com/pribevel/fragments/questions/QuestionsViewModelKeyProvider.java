package com.pribevel.fragments.questions;

import dagger.internal.Preconditions;

/** This provider returns the key from {@link QuestionsViewModelKey} after a null check. */
public final class QuestionsViewModelKeyProvider {

  /**
   * Static and needs no instance; returns QuestionsViewModelKey's string as it is.
   */
  public static String getViewModelKey() {
    String returnValue0 = QuestionsViewModelKey.getViewModelKey();
    Preconditions.checkNotNullFromProvides(returnValue0);
    return returnValue0;
  }
}
