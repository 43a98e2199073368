/*
 * Binds `fragment_question_ftd`: a `ConstraintLayout` root and four required custom layouts
 * (`HelpsFtdLayout`, `FtdLayout`, `QuestionFtdFailLayout` and `QuestionFtdFinishLayout`).
 * `inflate` creates the tree and `bind` looks up each id in turn, building the binding only when
 * all four are present. Otherwise it throws a `NullPointerException` naming the first id not
 * found.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.customViews.FtdLayout;
import com.pribevel.customViews.HelpsFtdLayout;
import com.pribevel.customViews.QuestionFtdFailLayout;
import com.pribevel.customViews.QuestionFtdFinishLayout;
import com.pribevel.emojiquiz2.R;

/** View binding for fragment_question_ftd.xml. */
public final class FragmentQuestionFtdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HelpsFtdLayout layoutHelpsFtd;

  @NonNull
  public final FtdLayout layoutFtd;

  @NonNull
  public final QuestionFtdFailLayout layoutQuestionFtdFail;

  @NonNull
  public final QuestionFtdFinishLayout layoutQuestionFtdFinish;

  /**
   * Private, so instances come only from `bind`; every argument has already been checked non-null
   * there.
   */
  private FragmentQuestionFtdBinding(@NonNull ConstraintLayout rootView,
      @NonNull HelpsFtdLayout layoutHelpsFtd,
      @NonNull FtdLayout layoutFtd,
      @NonNull QuestionFtdFailLayout layoutQuestionFtdFail,
      @NonNull QuestionFtdFinishLayout layoutQuestionFtdFinish) {
    this.rootView = rootView;
    this.layoutHelpsFtd = layoutHelpsFtd;
    this.layoutFtd = layoutFtd;
    this.layoutQuestionFtdFail = layoutQuestionFtdFail;
    this.layoutQuestionFtdFinish = layoutQuestionFtdFinish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionFtdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // `parent` serves only to give the root matching `LayoutParams`. The inflater attaches
    // nothing, and the `addView` below runs only when `attachToParent` is true, needing a non-null
    // `parent`.
    View root = inflater.inflate(R.layout.fragment_question_ftd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionFtdBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    // Lookups run in declaration order, so with both `layout_ftd` and `layout_question_ftd_finish`
    // missing, the second break fires first and the error names `layout_ftd`. A view found under
    // one of these ids but of another class throws `ClassCastException` at its assignment instead.
    missingId: {
      id = R.id.layout_helps_ftd;
      HelpsFtdLayout layoutHelpsFtd = ViewBindings.findChildViewById(rootView, id);
      if (layoutHelpsFtd == null) {
        break missingId;
      }
      id = R.id.layout_ftd;
      FtdLayout layoutFtd = ViewBindings.findChildViewById(rootView, id);
      if (layoutFtd == null) {
        break missingId;
      }
      id = R.id.layout_question_ftd_fail;
      QuestionFtdFailLayout layoutQuestionFtdFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionFtdFail == null) {
        break missingId;
      }
      id = R.id.layout_question_ftd_finish;
      QuestionFtdFinishLayout layoutQuestionFtdFinish = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionFtdFinish == null) {
        break missingId;
      }
      // The root must be a `ConstraintLayout`; the four children were all verified above.
      return new FragmentQuestionFtdBinding((ConstraintLayout) rootView,
          layoutHelpsFtd,
          layoutFtd,
          layoutQuestionFtdFail,
          layoutQuestionFtdFinish);
    }
    // `id` still holds the id whose lookup broke out of the block, and `getResourceName` turns it
    // into text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
