package com.pribevel.fragments.questions;

/**
 * Injects the dependencies of a {@link ChooseHintDialogFragment}.
 */
public interface ChooseHintDialogFragmentInjector{
  /** Inject dependencies. */
	void inject(ChooseHintDialogFragment instance);
}
