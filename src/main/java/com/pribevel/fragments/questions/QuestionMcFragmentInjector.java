package com.pribevel.fragments.questions;

/**
 * Injects the dependencies of a {@link QuestionMcFragment}.
 */
public interface QuestionMcFragmentInjector{
  /** Inject dependencies. */
	void inject(QuestionMcFragment instance);
}
