package com.pribevel.app;

import com.pribevel.activities.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per activity: injects MainActivity, builds fragment and view components, and gives the
 * activity's view-model factory.
 */
public abstract class ActivityComponent implements GeneratedComponent,
    dagger.hilt.android.components.ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint {
  public abstract void inject(MainActivity activity);
}
