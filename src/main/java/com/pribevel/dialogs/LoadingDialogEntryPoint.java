package com.pribevel.dialogs;

/**
 * HiltLoadingDialogFragment casts its component to this type, so the component must implement it.
 */
public interface LoadingDialogEntryPoint {
  /**
   * Injects the given LoadingDialogFragment.
   */
  void injectLoadingDialog(
      LoadingDialogFragment loadingDialog);
}
