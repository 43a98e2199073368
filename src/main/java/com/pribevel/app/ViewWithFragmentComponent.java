package com.pribevel.app;

import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of views made inside a fragment.
 */
public abstract class ViewWithFragmentComponent implements GeneratedComponent,
    dagger.hilt.android.components.ViewWithFragmentComponent {
}
