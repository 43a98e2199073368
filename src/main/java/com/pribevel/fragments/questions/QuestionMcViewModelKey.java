package com.pribevel.fragments.questions;

/**
 * Holds the string key of QuestionMcViewModel.
 */
public final class QuestionMcViewModelKey {

  /**
   * The key is the view model's fully qualified class name.
   */
  public static String getViewModelKey() {
    return "com.pribevel.fragments.questions.QuestionMcViewModel";
  }
}
