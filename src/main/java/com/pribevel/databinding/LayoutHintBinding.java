/*
 * Binds a CardView whose one child of interest is the hint TextView. There is no inflate method,
 * so this class only wraps a view tree the caller already holds. bind throws, naming hint_text, if
 * that child is absent.
 */
package com.pribevel.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.emojiquiz2.R;

/** View binding for layout_hint.xml. */
public final class LayoutHintBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView hintText;

  private LayoutHintBinding(@NonNull CardView rootView, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHintBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      // The CardView cast comes after the lookup, so a root of the wrong type fails only once
      // hint_text has been found.
      return new LayoutHintBinding((CardView) rootView, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
