/*
 * Binds `fragment_question_mc`: the `ConstraintLayout` root, six descendants found by id, and a
 * nested `LayoutHintBinding` built from the view under `hint_layout`. `inflate` creates the tree
 * and `bind` checks each id in field order, failing with a `NullPointerException` that names the
 * first one not found. `layoutTopParent` is the root itself and is never looked up.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.customViews.HelpsLayout;
import com.pribevel.customViews.QuestionImageLayout;
import com.pribevel.customViews.TapsView;
import com.pribevel.emojiquiz2.R;

/** View binding for fragment_question_mc.xml. */
public final class FragmentQuestionMcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as `rootView`, exposed publicly under its own type; `getRoot()` returns it too.
   */
  @NonNull
  public final ConstraintLayout layoutTopParent;

  @NonNull
  public final HelpsLayout helpsLayout;

  @NonNull
  public final CardView cvQuestion;

  @NonNull
  public final QuestionImageLayout questionImageLayout;

  @NonNull
  public final TapsView tapsView;

  /**
   * A binding, not a view. Its inner views are reached through this object, which
   * `LayoutHintBinding.bind` built from the `hint_layout` view.
   */
  @NonNull
  public final LayoutHintBinding hintLayout;

  @NonNull
  public final FrameLayout layoutAnswers;

  @NonNull
  public final RecyclerView answersRecycler;

  private FragmentQuestionMcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutTopParent,
      @NonNull HelpsLayout helpsLayout,
      @NonNull CardView cvQuestion,
      @NonNull QuestionImageLayout questionImageLayout,
      @NonNull TapsView tapsView,
      @NonNull LayoutHintBinding hintLayout,
      @NonNull FrameLayout layoutAnswers,
      @NonNull RecyclerView answersRecycler) {
    this.rootView = rootView;
    this.layoutTopParent = layoutTopParent;
    this.helpsLayout = helpsLayout;
    this.cvQuestion = cvQuestion;
    this.questionImageLayout = questionImageLayout;
    this.tapsView = tapsView;
    this.hintLayout = hintLayout;
    this.layoutAnswers = layoutAnswers;
    this.answersRecycler = answersRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionMcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by the `addView` below, not by the inflater, so passing true with a null
    // `parent` throws `NullPointerException` there.
    View root = inflater.inflate(R.layout.fragment_question_mc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionMcBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      // Taken by cast because `findChildViewById` never matches the root view. If the root is not
      // a `ConstraintLayout`, this throws `ClassCastException` before any lookup runs.
      ConstraintLayout layoutTopParent = (ConstraintLayout) rootView;
      id = R.id.helps_layout;
      HelpsLayout helpsLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpsLayout == null) {
        break missingId;
      }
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
      id = R.id.taps_view;
      TapsView tapsView = ViewBindings.findChildViewById(rootView, id);
      if (tapsView == null) {
        break missingId;
      }
      id = R.id.hint_layout;
      // Kept as a plain `View` because its children are bound by `LayoutHintBinding`.
      View hintLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (hintLayoutView == null) {
        break missingId;
      }
      // Anything `LayoutHintBinding.bind` throws propagates straight out of this method, so
      // `layout_answers` and `answers_recycler` are not checked in that case.
      LayoutHintBinding hintLayout = LayoutHintBinding.bind(hintLayoutView);
      id = R.id.layout_answers;
      FrameLayout layoutAnswers = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnswers == null) {
        break missingId;
      }
      id = R.id.answers_recycler;
      // Searched from the root, not from `layoutAnswers`, so `answers_recycler` is found anywhere
      // in the tree.
      RecyclerView answersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (answersRecycler == null) {
        break missingId;
      }
      return new FragmentQuestionMcBinding((ConstraintLayout) rootView,
          layoutTopParent,
          helpsLayout,
          cvQuestion,
          questionImageLayout,
          tapsView,
          hintLayout,
          layoutAnswers,
          answersRecycler);
    }
    // The message names the first missing id in lookup order. For example, if `helps_layout`
    // through `hint_layout` are present and `layout_answers` is absent, `id` is
    // `R.id.layout_answers` here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
