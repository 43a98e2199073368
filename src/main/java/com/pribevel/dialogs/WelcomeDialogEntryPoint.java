package com.pribevel.dialogs;

/**
 * HiltWelcomeDialogFragment casts its component to this type, so the component must implement it.
 */
public interface WelcomeDialogEntryPoint {
  /**
   * Injects the given WelcomeDialogFragment.
   */
  void injectWelcomeDialog(
      WelcomeDialogFragment welcomeDialog);
}
