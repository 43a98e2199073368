package com.pribevel.fragments.questions;

import dagger.internal.Preconditions;

/** This provider returns the key from {@link ChooseHintViewModelKey} after a null check. */
public final class ChooseHintViewModelKeyProvider {

  /**
   * Static and needs no instance; returns ChooseHintViewModelKey's string as it is.
   */
  public static String getViewModelKey() {
    String returnValue0 = ChooseHintViewModelKey.getViewModelKey();
    Preconditions.checkNotNullFromProvides(returnValue0);
    return returnValue0;
  }
}
