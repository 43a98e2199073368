/*
 * Wraps a loading row whose only bound view is its FrameLayout root. inflate creates the row and
 * optionally attaches it. bind checks for null before casting, so no child lookups are ever
 * needed.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pribevel.emojiquiz2.R;

/** View binding for item_recycler_loading.xml, the row the adapters also use as their loading view type. */
public final class ItemLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the row. With attachToParent false, as a RecyclerView row needs
    // because the list adds item views itself, parent only lends layout parameters.
    View root = inflater.inflate(R.layout.item_recycler_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout throws ClassCastException here.
    return new ItemLoadingBinding((FrameLayout) rootView);
  }
}
