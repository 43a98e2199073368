package com.pribevel.fragments.questions;

/**
 * Holds the string key of QuestionViewModel.
 */
public final class QuestionViewModelKey {

  /**
   * The key is the view model's fully qualified class name.
   */
  public static String getViewModelKey() {
    return "com.pribevel.fragments.questions.QuestionViewModel";
  }
}
