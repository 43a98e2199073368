package com.pribevel.fragments.questions;

import dagger.internal.Preconditions;

/** This provider returns the key from {@link ChooseHintViewModelKey} after a null check. */
public final class ChooseHintViewModelKeyProvider {

  /**
   * Static and needs no instance; returns ChooseHintViewModelKey's string as it is.
   */
  public static String getViewModelKey() {
    String key = ChooseHintViewModelKey.getViewModelKey();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
