/*
 * Binds dialog_fragment_loading's FrameLayout root and its LoadingMessageView. inflate creates the
 * tree and hands the root to bind. bind returns a binding only when message_view is found among
 * the root's descendants; otherwise it throws naming the id.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.customViews.LoadingMessageView;
import com.pribevel.emojiquiz2.R;

/** View binding for dialog_fragment_loading.xml. */
public final class DialogFragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingMessageView messageView;

  private DialogFragmentLoadingBinding(@NonNull FrameLayout rootView, @NonNull LoadingMessageView messageView) {
    this.rootView = rootView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the FrameLayout root itself, not parent, because attachToParent is not passed to the
    // inflater. Attaching is left to addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLoadingBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.message_view;
      LoadingMessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }
      return new DialogFragmentLoadingBinding((FrameLayout) rootView, messageView);
    }
    // Reached only when message_view was not found. id then still holds R.id.message_view, whose
    // full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
