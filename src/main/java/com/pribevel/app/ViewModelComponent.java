package com.pribevel.app;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per view-model request: its getHiltViewModelMap holds a provider for each view model, keyed
 * by class name.
 */
public abstract class ViewModelComponent implements GeneratedComponent,
    dagger.hilt.android.components.ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {
}
