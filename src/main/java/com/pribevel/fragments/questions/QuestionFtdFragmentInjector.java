package com.pribevel.fragments.questions;

/**
 * Injects the dependencies of a {@link QuestionFtdFragment}.
 */
public interface QuestionFtdFragmentInjector{
  /** Inject dependencies. */
	void inject(QuestionFtdFragment instance);
}
