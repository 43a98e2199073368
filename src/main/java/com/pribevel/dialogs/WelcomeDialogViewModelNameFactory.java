/*
 * Returns the WelcomeDialog view model class name from WelcomeDialogViewModelNameProvider,
 * throwing if that provider returns null.
 */
package com.pribevel.dialogs;

import dagger.internal.Preconditions;

public final class WelcomeDialogViewModelNameFactory {
  public static String provideViewModelClassName() {
    String className = WelcomeDialogViewModelNameProvider.getViewModelClassName();
    Preconditions.checkNotNullFromProvides(className);
    return className;
  }
}
