/*
 * Binds a dialog card with a title, a message and three buttons. inflate builds the CardView tree
 * and passes it to bind. bind resolves the five children by id in a fixed order and builds the
 * binding only when all are present. Otherwise it throws with the name of the first id not found.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.emojiquiz2.R;

/** View binding for view_dialog_level_mc.xml (the multiple-choice level dialogs). */
public final class ViewDialogLevelMcBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final Button btnSecondary;

  @NonNull
  public final Button btnTertiary;

  private ViewDialogLevelMcBinding(@NonNull CardView rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvMessage, @NonNull Button btnPrimary, @NonNull Button btnSecondary,
      @NonNull Button btnTertiary) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.btnTertiary = btnTertiary;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogLevelMcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view. parent only supplies layout parameters, and the
    // addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dialog_level_mc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogLevelMcBinding bind(@NonNull View rootView) {
    // Holds the id most recently searched, so after a break it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }
      id = R.id.btn_primary;
      Button btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }
      id = R.id.btn_secondary;
      Button btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }
      // If btn_primary and btn_secondary exist but btn_tertiary does not, the exception names
      // btn_tertiary. A layout with only two buttons therefore cannot be bound by this class.
      id = R.id.btn_tertiary;
      Button btnTertiary = ViewBindings.findChildViewById(rootView, id);
      if (btnTertiary == null) {
        break missingId;
      }
      // The root is cast to CardView only after every child was found.
      return new ViewDialogLevelMcBinding((CardView) rootView, tvTitle, tvMessage, btnPrimary,
          btnSecondary, btnTertiary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
