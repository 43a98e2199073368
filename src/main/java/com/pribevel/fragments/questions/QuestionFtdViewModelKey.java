package com.pribevel.fragments.questions;

/**
 * Holds the string key of QuestionFtdViewModel.
 */
public final class QuestionFtdViewModelKey {

  /**
   * The key is the view model's fully qualified class name.
   */
  public static String getViewModelKey() {
    return "com.pribevel.fragments.questions.QuestionFtdViewModel";
  }
}
