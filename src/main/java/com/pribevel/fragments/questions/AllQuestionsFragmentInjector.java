package com.pribevel.fragments.questions;

/**
 * Injects the dependencies of an {@link AllQuestionsFragment}.
 */
public interface AllQuestionsFragmentInjector{
  /** Inject dependencies. */
	void inject(AllQuestionsFragment instance);
}
