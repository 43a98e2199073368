/*
 * Binds a LinearLayout root holding two buttons, a points container and a FillProgressView. Both
 * inflate forms create the tree and call bind. bind resolves the four children by id in a fixed
 * order and builds the binding only when all are present. Otherwise it throws, naming the first id
 * it did not find.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.customViews.FillProgressView;
import com.pribevel.emojiquiz2.R;

/** View binding for helps_ftd_layout.xml. */
public final class HelpsFtdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final LinearLayout pointsContainer;

  /**
   * Typed as the app's own FillProgressView, so the view with this id must be of that class. If it
   * is not, the lookup in bind fails with a ClassCastException at the assignment.
   */
  @NonNull
  public final FillProgressView progressView;

  @NonNull
  public final Button secondaryButton;

  private HelpsFtdLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button primaryButton,
      @NonNull LinearLayout pointsContainer,
      @NonNull FillProgressView progressView,
      @NonNull Button secondaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.pointsContainer = pointsContainer;
    this.progressView = progressView;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpsFtdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached tree: with no parent, nothing is attached and no parent
    // layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpsFtdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view here. The explicit addView does that, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.helps_ftd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpsFtdLayoutBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.points_container;
      LinearLayout pointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (pointsContainer == null) {
        break missingId;
      }
      id = R.id.progress_view;
      FillProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      // The root is cast only here, after every lookup succeeded. A missing child is therefore
      // reported before a wrong root type would be.
      return new HelpsFtdLayoutBinding((LinearLayout) rootView,
          primaryButton,
          pointsContainer,
          progressView,
          secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
