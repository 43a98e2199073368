/*
 * Binds dialog_fragment_welcome's CardView root, its message text and its claim button to typed
 * fields. inflate creates the tree and passes the root to bind, which looks up tv_message and then
 * btn_claim. bind returns a binding only when both are found; otherwise it throws a
 * NullPointerException naming the first one missing.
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

/** View binding for dialog_fragment_welcome.xml. */
public final class DialogFragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final Button btnClaim;

  private DialogFragmentWelcomeBinding(@NonNull CardView rootView,
      @NonNull TextView tvMessage,
      @NonNull Button btnClaim) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.btnClaim = btnClaim;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed so the call returns the layout's root, not parent, and bind then casts that
    // root to CardView. parent must be non-null when attaching, since addView below joins root to
    // it.
    View root = inflater.inflate(R.layout.dialog_fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentWelcomeBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }
      id = R.id.btn_claim;
      Button btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }
      return new DialogFragmentWelcomeBinding((CardView) rootView, tvMessage, btnClaim);
    }
    // If tv_message is found but btn_claim is not, id holds R.id.btn_claim here and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
