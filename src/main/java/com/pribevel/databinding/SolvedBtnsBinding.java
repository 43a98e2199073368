/*
 * Binds a LinearLayout root holding a next-question card with its text, a bonus-video image and a
 * no-thanks text. Callers inflate it detached or into a parent. bind then resolves the four views
 * in a fixed order and throws on the first one missing.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.emojiquiz2.R;

/** View binding for solved_btns.xml. */
public final class SolvedBtnsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvNextQuestion;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final ImageView ivBonusVideo;

  @NonNull
  public final TextView tvNoThanks;

  private SolvedBtnsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvNextQuestion,
      @NonNull TextView tvNext,
      @NonNull ImageView ivBonusVideo,
      @NonNull TextView tvNoThanks) {
    this.rootView = rootView;
    this.cvNextQuestion = cvNextQuestion;
    this.tvNext = tvNext;
    this.ivBonusVideo = ivBonusVideo;
    this.tvNoThanks = tvNoThanks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SolvedBtnsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: with no parent, the tree is returned detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SolvedBtnsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.solved_btns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SolvedBtnsBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.cv_next_question;
      CardView cvNextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (cvNextQuestion == null) {
        break missingId;
      }
      id = R.id.tv_next;
      // tv_next is searched from the root, not from cvNextQuestion, so it is found wherever the
      // layout nests it under the root.
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }
      id = R.id.iv_bonus_video;
      ImageView ivBonusVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivBonusVideo == null) {
        break missingId;
      }
      // When only tv_no_thanks is missing, the three views before it are found and then dropped.
      // id is R.id.tv_no_thanks and no binding is built.
      id = R.id.tv_no_thanks;
      TextView tvNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (tvNoThanks == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only after all four lookups succeed.
      return new SolvedBtnsBinding((LinearLayout) rootView,
          cvNextQuestion,
          tvNext,
          ivBonusVideo,
          tvNoThanks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
