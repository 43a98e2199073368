package com.pribevel.fragments.questions;

public final class QuestionsViewModelKey {
  public static String getViewModelKey() {
    return "com.pribevel.fragments.questions.AllQuestionsViewModel";
  }
}
