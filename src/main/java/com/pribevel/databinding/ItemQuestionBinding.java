/*
 * Binds a question row: a FrameLayout root holding a card, a QuestionImageLayout, a dark overlay,
 * and checked and badge image views. inflate creates the row and bind resolves the children by id
 * in a fixed order. The overlay is wrapped through ViewDarkBinding, so callers get a nested
 * binding rather than a bare view. Any missing id stops the lookups and throws with that id's
 * name.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.customViews.QuestionImageLayout;
import com.pribevel.emojiquiz2.R;

/** View binding for item_question.xml. */
public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as the root: bind assigns the cast root here without any lookup.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final CardView cvQuestion;

  @NonNull
  public final QuestionImageLayout layoutQuestionImage;

  /**
   * A nested binding whose getRoot() is the view found under R.id.view_dark.
   */
  @NonNull
  public final ViewDarkBinding viewDark;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivBadge;

  private ItemQuestionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutRoot,
      @NonNull CardView cvQuestion,
      @NonNull QuestionImageLayout layoutQuestionImage,
      @NonNull ViewDarkBinding viewDark,
      @NonNull ImageView ivChecked,
      @NonNull ImageView ivBadge) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.cvQuestion = cvQuestion;
    this.layoutQuestionImage = layoutQuestionImage;
    this.viewDark = viewDark;
    this.ivChecked = ivChecked;
    this.ivBadge = ivBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException first.
      FrameLayout layoutRoot = (FrameLayout) rootView;
      id = R.id.cv_question;
      CardView cvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cvQuestion == null) {
        break missingId;
      }
      id = R.id.layout_question_image;
      QuestionImageLayout layoutQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionImage == null) {
        break missingId;
      }
      id = R.id.view_dark;
      // The overlay is found as a plain View first, so a missing overlay is reported by id like
      // the others. Only then is it wrapped, and ViewDarkBinding.bind does no checking of its own.
      View viewDarkView = ViewBindings.findChildViewById(rootView, id);
      if (viewDarkView == null) {
        break missingId;
      }
      ViewDarkBinding viewDark = ViewDarkBinding.bind(viewDarkView);
      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }
      id = R.id.iv_badge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      // If everything up to here is found but iv_badge is missing, the error names iv_badge, and
      // the ViewDarkBinding already created is discarded.
      if (ivBadge == null) {
        break missingId;
      }
      return new ItemQuestionBinding((FrameLayout) rootView,
          layoutRoot,
          cvQuestion,
          layoutQuestionImage,
          viewDark,
          ivChecked,
          ivBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
