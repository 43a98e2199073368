/*
 * Returns AllQuestionsViewModel's fully qualified name as a fixed key string.
 */
package com.pribevel.fragments.questions;

public final class AllQuestionsViewModelKey {
  public static String getViewModelKey() {
    return "com.pribevel.fragments.questions.AllQuestionsViewModel";
  }
}
