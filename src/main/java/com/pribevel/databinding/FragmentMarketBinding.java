/*
 * Binds `fragment_market`, a `FrameLayout` root and the `RecyclerView` it contains, to typed
 * fields. `inflate` produces the tree and `bind` checks for `recycler_view`, throwing with its
 * resource name when it is missing.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.emojiquiz2.R;

/** View binding for fragment_market.xml. */
public final class FragmentMarketBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMarketBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false in the inflater call. When `attachToParent` is true, the root is
    // added by hand below, which needs a non-null `parent`.
    View root = inflater.inflate(R.layout.fragment_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // A null result means no view below the root has this id; the root itself is not examined.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root must be a `FrameLayout` for this cast to succeed.
      return new FragmentMarketBinding((FrameLayout) rootView, recyclerView);
    }
    // Only the break path gets here, with `id` equal to `R.id.recycler_view`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
