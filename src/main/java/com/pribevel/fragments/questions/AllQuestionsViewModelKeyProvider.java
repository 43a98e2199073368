/*
 * Wraps AllQuestionsViewModelKey's constant in Dagger's provides-style precondition before handing
 * it on.
 */
package com.pribevel.fragments.questions;

import dagger.internal.Preconditions;

/** This provider returns the key from {@link AllQuestionsViewModelKey} after a null check. */
public final class AllQuestionsViewModelKeyProvider {

  /**
   * Static and needs no instance; returns AllQuestionsViewModelKey's string as it is.
   */
  public static String getViewModelKey() {
    String key = AllQuestionsViewModelKey.getViewModelKey();
    // A null key would throw NullPointerException here; the key is a string literal, so the check
    // passes.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }
}
