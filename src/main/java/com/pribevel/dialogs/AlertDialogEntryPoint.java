package com.pribevel.dialogs;

/**
 * HiltAlertDialogFragment casts its component to this type, so the component must implement it.
 */
public interface AlertDialogEntryPoint {
  /**
   * Injects the given AlertDialogFragment.
   */
  void injectAlertDialog(
      AlertDialogFragment alertDialog);
}
