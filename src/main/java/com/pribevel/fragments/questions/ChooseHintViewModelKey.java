package com.pribevel.fragments.questions;

public final class ChooseHintViewModelKey {
  public static String getViewModelKey() {
    return "com.pribevel.fragments.questions.ChooseHintDialogViewModel";
  }
}
