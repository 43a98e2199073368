/*
 * Wraps the overlay view with no child lookups. bind makes no null or type check, so any View,
 * including the one ItemQuestionBinding finds, is accepted as the root.
 */
package com.pribevel.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for view_dark.xml. */
public final class ViewDarkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewDarkBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDarkBinding bind(@NonNull View rootView) {
    return new ViewDarkBinding(rootView);
  }
}
