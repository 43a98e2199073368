/*
 * Binds fail_layout's LinearLayout root and its heart image, emoji and retry-hint texts, and retry
 * and home buttons to typed fields. inflate creates the tree, with or without a parent, and passes
 * the root to bind. bind looks the five views up by id in field order and builds the binding only
 * when every one is found. A missing view ends the search at once and becomes a
 * NullPointerException naming its id, so no partly filled binding can be made.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.emojiquiz2.R;

/** View binding for fail_layout.xml. */
public final class FailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final TextView emojiText;

  @NonNull
  public final TextView retryHint;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Button homeButton;

  private FailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHeart,
      @NonNull TextView emojiText,
      @NonNull TextView retryHint,
      @NonNull Button retryButton,
      @NonNull Button homeButton) {
    this.rootView = rootView;
    this.ivHeart = ivHeart;
    this.emojiText = emojiText;
    this.retryHint = retryHint;
    this.retryButton = retryButton;
    this.homeButton = homeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the LinearLayout root, not parent; parent supplies only layout params here. parent
    // must be non-null when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FailLayoutBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.iv_heart;
      ImageView ivHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }
      id = R.id.emoji_text;
      TextView emojiText = ViewBindings.findChildViewById(rootView, id);
      if (emojiText == null) {
        break missingId;
      }
      id = R.id.retry_hint;
      TextView retryHint = ViewBindings.findChildViewById(rootView, id);
      if (retryHint == null) {
        break missingId;
      }
      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      id = R.id.home_button;
      Button homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }
      return new FailLayoutBinding((LinearLayout) rootView,
          ivHeart,
          emojiText,
          retryHint,
          retryButton,
          homeButton);
    }
    // For example, if every view up to retry_button is found but home_button is not, id holds
    // R.id.home_button and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
