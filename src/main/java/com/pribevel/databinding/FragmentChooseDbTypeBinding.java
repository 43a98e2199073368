/*
 * Binds `fragment_choose_db_type`: a `ConstraintLayout` root holding a `Button` and a
 * `RecyclerView`, both required. `inflate` creates the tree, and `bind` checks each id in field
 * order before the private constructor stores the references. If a view is missing, no binding is
 * returned; the caller gets a `NullPointerException` whose message holds that view's resource
 * name.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.emojiquiz2.R;

/** View binding for fragment_choose_db_type.xml. */
public final class FragmentChooseDbTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentChooseDbTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseDbTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // `attachToParent` only controls the explicit `addView` below. The inflater always receives
    // false, so the returned root is the inflated layout itself, never the parent.
    View root = inflater.inflate(R.layout.fragment_choose_db_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseDbTypeBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      // Lookup order decides what gets reported. If both `confirm_button` and `recycler_view` are
      // missing, the first break leaves `id` at `confirm_button`, and that is the name in the
      // error.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // Both children were found non-null, which is what lets the constructor's parameters be
      // marked `@NonNull`. The root cast requires a `ConstraintLayout`.
      return new FragmentChooseDbTypeBinding((ConstraintLayout) rootView, confirmButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
