/*
 * Binds a LinearLayout root holding a close button and four other buttons. The one-argument
 * inflate gives a detached tree, while the three-argument form can also attach it to a parent.
 * Both end in bind, which looks up the five buttons in the order close, instagram, whats_app,
 * line, more. It throws, naming the first id that is absent.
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
import com.pribevel.emojiquiz2.R;

/** View binding for helps_layout.xml. */
public final class HelpsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button instagramButton;

  @NonNull
  public final Button whatsAppButton;

  @NonNull
  public final Button lineButton;

  @NonNull
  public final Button moreButton;

  private HelpsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button closeButton,
      @NonNull Button instagramButton,
      @NonNull Button whatsAppButton,
      @NonNull Button lineButton,
      @NonNull Button moreButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.instagramButton = instagramButton;
    this.whatsAppButton = whatsAppButton;
    this.lineButton = lineButton;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching the tree, so parent only lends layout parameters.
    // The addView call below does the attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.helps_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpsLayoutBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.instagram_button;
      Button instagramButton = ViewBindings.findChildViewById(rootView, id);
      if (instagramButton == null) {
        break missingId;
      }
      // Suppose close_button and instagram_button are found but whats_app_button is not. id is
      // left at R.id.whats_app_button, the block is exited and the message names that id.
      // line_button and more_button are never searched.
      id = R.id.whats_app_button;
      Button whatsAppButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsAppButton == null) {
        break missingId;
      }
      id = R.id.line_button;
      Button lineButton = ViewBindings.findChildViewById(rootView, id);
      if (lineButton == null) {
        break missingId;
      }
      id = R.id.more_button;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only after all five buttons are found. A wrong root type
      // therefore surfaces as ClassCastException only when no id is missing.
      return new HelpsLayoutBinding((LinearLayout) rootView,
          closeButton,
          instagramButton,
          whatsAppButton,
          lineButton,
          moreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
