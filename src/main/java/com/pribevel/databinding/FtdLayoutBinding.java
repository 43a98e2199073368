/*
 * Binds a layout whose LinearLayout root holds an original-image panel and an edited-image panel,
 * each with an ImageView and a ProgressBar, plus a separator view. The one-argument inflate
 * delegates with no parent and builds a detached tree. Both inflate forms end in bind, which
 * resolves the seven child views in a fixed order and fails on the first one missing. Callers then
 * work with the image and progress views through the public fields.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.emojiquiz2.R;

/** View binding for ftd_layout.xml. */
public final class FtdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is not looked up by id. bind sets it to the root itself, so it and getRoot() return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutDifferences;

  @NonNull
  public final RelativeLayout layoutOriginalImg;

  @NonNull
  public final ImageView imgOriginal;

  @NonNull
  public final ProgressBar progressOriginal;

  @NonNull
  public final View viewSeparator;

  @NonNull
  public final RelativeLayout layoutEditedImg;

  @NonNull
  public final ImageView imgEdited;

  @NonNull
  public final ProgressBar progressEdited;

  private FtdLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDifferences,
      @NonNull RelativeLayout layoutOriginalImg,
      @NonNull ImageView imgOriginal,
      @NonNull ProgressBar progressOriginal,
      @NonNull View viewSeparator,
      @NonNull RelativeLayout layoutEditedImg,
      @NonNull ImageView imgEdited,
      @NonNull ProgressBar progressEdited) {
    this.rootView = rootView;
    this.layoutDifferences = layoutDifferences;
    this.layoutOriginalImg = layoutOriginalImg;
    this.imgOriginal = imgOriginal;
    this.progressOriginal = progressOriginal;
    this.viewSeparator = viewSeparator;
    this.layoutEditedImg = layoutEditedImg;
    this.imgEdited = imgEdited;
    this.progressEdited = progressEdited;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, nothing is attached and no parent layout parameters are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ftd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtdLayoutBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      // This cast happens before any lookup. A root that is not a LinearLayout therefore throws
      // ClassCastException rather than the missing-id error.
      LinearLayout layoutDifferences = (LinearLayout) rootView;
      id = R.id.layout_original_img;
      RelativeLayout layoutOriginalImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutOriginalImg == null) {
        break missingId;
      }
      // Suppose layout_original_img was found but this lookup fails. id already holds
      // R.id.img_original, so the exception names img_original and the remaining five ids are
      // never searched.
      id = R.id.img_original;
      ImageView imgOriginal = ViewBindings.findChildViewById(rootView, id);
      if (imgOriginal == null) {
        break missingId;
      }
      id = R.id.progress_original;
      ProgressBar progressOriginal = ViewBindings.findChildViewById(rootView, id);
      if (progressOriginal == null) {
        break missingId;
      }
      // Typed as a plain View, so any widget class with this id satisfies the lookup.
      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }
      id = R.id.layout_edited_img;
      RelativeLayout layoutEditedImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditedImg == null) {
        break missingId;
      }
      id = R.id.img_edited;
      ImageView imgEdited = ViewBindings.findChildViewById(rootView, id);
      if (imgEdited == null) {
        break missingId;
      }
      id = R.id.progress_edited;
      ProgressBar progressEdited = ViewBindings.findChildViewById(rootView, id);
      if (progressEdited == null) {
        break missingId;
      }
      return new FtdLayoutBinding((LinearLayout) rootView,
          layoutDifferences,
          layoutOriginalImg,
          imgOriginal,
          progressOriginal,
          viewSeparator,
          layoutEditedImg,
          imgEdited,
          progressEdited);
    }
    // This runs only after a break, and id then names exactly the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
