package com.pribevel.activities;

public final class MainSharedViewModelKeyProvider {
  public static String getViewModelKey() {
    return "com.pribevel.activities.MainSharedViewModel";
  }
}
