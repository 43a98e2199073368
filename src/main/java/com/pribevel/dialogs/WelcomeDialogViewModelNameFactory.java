package com.pribevel.dialogs;

import g.b.c;

import i.a.a;

public final class WelcomeDialogViewModelNameFactory implements a {
  public static String provideViewModelClassName() {
    // Every call returns the same literal from the provider, and nothing is computed or cached
    // here.
    String className = WelcomeDialogViewModelNameProvider.getViewModelClassName();
    c.d(className);
    return className;
  }
}
