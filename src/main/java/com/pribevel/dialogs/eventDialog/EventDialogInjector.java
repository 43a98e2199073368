package com.pribevel.dialogs.eventDialog;

public interface EventDialogInjector {
  /**
   * The object returned by generatedComponent() is cast to this type in injectIfNecessary, so
   * it must implement it.
   */
  void inject(EventDialogFragment eventDialogFragment);
}
