package com.pribevel.fragments.questions;

/**
 * Injects the dependencies of a {@link QuestionFragment}.
 */
public interface QuestionFragmentInjector{
  /** Inject dependencies. */
	void inject(QuestionFragment instance);
}
