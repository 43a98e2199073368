/*
 * Ties the views of the finish layout to typed fields. `inflate` builds the tree from
 * `R.layout.finish_layout` and passes its root to `bind`. `bind` finds the medal image, the time
 * text and the `SolvedBtnsLayout` by id, and throws a `NullPointerException` naming the first one
 * it cannot find. Every field is final and set once, so a binding always points at the tree it was
 * built from.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.customViews.SolvedBtnsLayout;
import com.pribevel.emojiquiz2.R;

/** View binding for finish_layout.xml. */
public final class FinishLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMedal;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final SolvedBtnsLayout solvedBtns;

  private FinishLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMedal,
      @NonNull TextView timeText,
      @NonNull SolvedBtnsLayout solvedBtns) {
    this.rootView = rootView;
    this.ivMedal = ivMedal;
    this.timeText = timeText;
    this.solvedBtns = solvedBtns;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinishLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build `LayoutParams` from, so the root's
    // `layout_width` and `layout_height` attributes go unused until some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinishLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The real parent is passed with attach set to false. The root still gets `LayoutParams` of
    // the parent's type, and attaching happens separately below. A true `attachToParent` with a
    // null parent therefore throws `NullPointerException` at `addView`.
    View root = inflater.inflate(R.layout.finish_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinishLayoutBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.iv_medal;
      ImageView ivMedal = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal == null) {
        break missingId;
      }
      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }
      id = R.id.solved_btns;
      SolvedBtnsLayout solvedBtns = ViewBindings.findChildViewById(rootView, id);
      if (solvedBtns == null) {
        break missingId;
      }
      // The cast assumes the layout's root element is a `LinearLayout`; any other root type throws
      // `ClassCastException` here instead of the missing-view error.
      return new FinishLayoutBinding((LinearLayout) rootView,
          ivMedal,
          timeText,
          solvedBtns);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
