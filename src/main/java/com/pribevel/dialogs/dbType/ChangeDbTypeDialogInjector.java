package com.pribevel.dialogs.dbType;

/**
 * The object returned by generatedComponent() is cast to this type in injectIfNecessary, so
 * it must implement it.
 */
public interface ChangeDbTypeDialogInjector {
  void inject(ChangeDbTypeDialogFragment changeDbTypeDialogFragment);
}
