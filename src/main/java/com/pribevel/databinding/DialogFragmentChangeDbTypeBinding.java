/*
 * Binds dialog_fragment_change_db_type's ConstraintLayout root and its one RecyclerView. inflate
 * creates the tree and hands its root to bind. bind looks up recycler_view below the root and
 * returns a binding only if it is found; otherwise it throws with that id's resource name.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.emojiquiz2.R;

/** View binding for dialog_fragment_change_db_type.xml. */
public final class DialogFragmentChangeDbTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogFragmentChangeDbTypeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  // Only one inflate: callers take an unqualified ::inflate reference with no expected type.
  @NonNull
  public static DialogFragmentChangeDbTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the return value the layout's own root, which bind casts to
    // ConstraintLayout. parent only supplies layout params until addView attaches root, and it
    // must be non-null when attaching.
    View root = inflater.inflate(R.layout.dialog_fragment_change_db_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChangeDbTypeBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // If the root view given to bind is not a ConstraintLayout, this cast throws
      // ClassCastException even though recycler_view was found.
      return new DialogFragmentChangeDbTypeBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
