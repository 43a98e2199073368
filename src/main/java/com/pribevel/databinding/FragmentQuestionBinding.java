/*
 * Binds `fragment_question`: the `ConstraintLayout` root, ten descendants found by id (several of
 * them custom views), and a nested `ViewDarkBinding` for the view under `view_dark`. `inflate`
 * produces the tree and `bind` walks the ids in field order, stopping at the first absent one and
 * reporting it through a `NullPointerException`. `layoutTopParent` is the root itself, so it and
 * `getRoot()` return the same object.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.customViews.CategoryLayout;
import com.pribevel.customViews.HelpsLayout;
import com.pribevel.customViews.QuestionImageLayout;
import com.pribevel.customViews.SolvedBtnsLayout;
import com.pribevel.customViews.TapsView;
import com.pribevel.customViews.blocksKeyboard.BlocksKeyboardLayout;
import com.pribevel.emojiquiz2.R;

/** View binding for fragment_question.xml. */
public final class FragmentQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutTopParent;

  @NonNull
  public final CardView cvQuestion;

  @NonNull
  public final QuestionImageLayout questionImageLayout;

  /**
   * Holds a binding rather than a view. The view found under `view_dark` is wrapped by
   * `ViewDarkBinding.bind`, and its contents are reached through this object.
   */
  @NonNull
  public final ViewDarkBinding viewDark;

  @NonNull
  public final CategoryLayout categoryLayout;

  @NonNull
  public final TapsView tapsView;

  @NonNull
  public final HelpsLayout shareLayout;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final BlocksKeyboardLayout blocksKeyboardLayout;

  @NonNull
  public final SolvedBtnsLayout solvedBtnsLayout;

  @NonNull
  public final ProgressBar loaderView;

  private FragmentQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutTopParent,
      @NonNull CardView cvQuestion,
      @NonNull QuestionImageLayout questionImageLayout,
      @NonNull ViewDarkBinding viewDark,
      @NonNull CategoryLayout categoryLayout,
      @NonNull TapsView tapsView,
      @NonNull HelpsLayout shareLayout,
      @NonNull TextView tvAnswer,
      @NonNull BlocksKeyboardLayout blocksKeyboardLayout,
      @NonNull SolvedBtnsLayout solvedBtnsLayout,
      @NonNull ProgressBar loaderView) {
    this.rootView = rootView;
    this.layoutTopParent = layoutTopParent;
    this.cvQuestion = cvQuestion;
    this.questionImageLayout = questionImageLayout;
    this.viewDark = viewDark;
    this.categoryLayout = categoryLayout;
    this.tapsView = tapsView;
    this.shareLayout = shareLayout;
    this.tvAnswer = tvAnswer;
    this.blocksKeyboardLayout = blocksKeyboardLayout;
    this.solvedBtnsLayout = solvedBtnsLayout;
    this.loaderView = loaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root gets `LayoutParams` from `parent` but is attached only by the `addView` below. A
    // true `attachToParent` with a null `parent` fails there with `NullPointerException`.
    View root = inflater.inflate(R.layout.fragment_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      // The root is taken by cast, not by lookup, because `findChildViewById` only searches below
      // the root. This cast runs before `id` is set, so a non-`ConstraintLayout` root throws
      // `ClassCastException` rather than reaching the missing-id path.
      ConstraintLayout layoutTopParent = (ConstraintLayout) rootView;
      id = R.id.cv_question;
      CardView cvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cvQuestion == null) {
        break missingId;
      }
      id = R.id.question_image_layout;
      QuestionImageLayout questionImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionImageLayout == null) {
        break missingId;
      }
      id = R.id.view_dark;
      // Looked up as a plain `View`, since its own children are bound by another class.
      View viewDarkView = ViewBindings.findChildViewById(rootView, id);
      if (viewDarkView == null) {
        break missingId;
      }
      // Any exception thrown inside `ViewDarkBinding.bind` leaves this method directly and skips
      // the remaining lookups. `id` still holds `R.id.view_dark` at this point but is not used for
      // it.
      ViewDarkBinding viewDark = ViewDarkBinding.bind(viewDarkView);
      id = R.id.category_layout;
      CategoryLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }
      id = R.id.taps_view;
      TapsView tapsView = ViewBindings.findChildViewById(rootView, id);
      if (tapsView == null) {
        break missingId;
      }
      id = R.id.share_layout;
      // Found under `share_layout` but typed `HelpsLayout`. A view of another class under that id
      // throws `ClassCastException` at this assignment.
      HelpsLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }
      id = R.id.tv_answer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }
      id = R.id.blocks_keyboard_layout;
      BlocksKeyboardLayout blocksKeyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (blocksKeyboardLayout == null) {
        break missingId;
      }
      id = R.id.solved_btns_layout;
      SolvedBtnsLayout solvedBtnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (solvedBtnsLayout == null) {
        break missingId;
      }
      id = R.id.loader_view;
      ProgressBar loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      // `rootView` is cast here a second time; this and `layoutTopParent` are the same object.
      return new FragmentQuestionBinding((ConstraintLayout) rootView,
          layoutTopParent,
          cvQuestion,
          questionImageLayout,
          viewDark,
          categoryLayout,
          tapsView,
          shareLayout,
          tvAnswer,
          blocksKeyboardLayout,
          solvedBtnsLayout,
          loaderView);
    }
    // With ten lookups, `id` tells which one failed. If everything through `tv_answer` is found
    // but `blocks_keyboard_layout` is absent, `id` is `R.id.blocks_keyboard_layout` here, and that
    // name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
