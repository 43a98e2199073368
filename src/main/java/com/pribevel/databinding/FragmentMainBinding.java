/*
 * Binds `fragment_main`: a `ConstraintLayout` root and nine required descendants (images, a
 * progress bar, a text view and four buttons). `inflate` builds the tree and hands its root to
 * `bind`. `bind` finds each id in the order the fields are declared and throws a
 * `NullPointerException` naming the first id it cannot find. Instances exist only after all nine
 * lookups succeed, so callers can use every public field without null checks.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.emojiquiz2.R;

/** View binding for fragment_main.xml. */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * Kept private and typed as `ConstraintLayout`; callers reach it through `getRoot`, the same
   * object given to `bind`.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgKanim;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvChangeDbType;

  @NonNull
  public final ImageView ivDbType;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final Button btnChangeDbType;

  @NonNull
  public final Button btnPurchase;

  @NonNull
  public final Button btnRemoveAds;

  @NonNull
  public final Button btnAds;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgKanim,
      @NonNull ProgressBar pbLoading,
      @NonNull TextView tvChangeDbType,
      @NonNull ImageView ivDbType,
      @NonNull ImageView ivPremium,
      @NonNull Button btnChangeDbType,
      @NonNull Button btnPurchase,
      @NonNull Button btnRemoveAds,
      @NonNull Button btnAds) {
    this.rootView = rootView;
    this.imgKanim = imgKanim;
    this.pbLoading = pbLoading;
    this.tvChangeDbType = tvChangeDbType;
    this.ivDbType = ivDbType;
    this.ivPremium = ivPremium;
    this.btnChangeDbType = btnChangeDbType;
    this.btnPurchase = btnPurchase;
    this.btnRemoveAds = btnRemoveAds;
    this.btnAds = btnAds;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing `parent` with attach false gives the root `LayoutParams` of the parent's type
    // without adding it. `addView` below does the attaching, and throws `NullPointerException` if
    // `attachToParent` is true while `parent` is null.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    // Each lookup first stores its id in `id`, so a break leaves `id` at the lookup that failed.
    // For example, with `img_kanim` and `pb_loading` present but `tv_change_db_type` absent, the
    // third break fires and the error names `tv_change_db_type`.
    missingId: {
      id = R.id.img_kanim;
      ImageView imgKanim = ViewBindings.findChildViewById(rootView, id);
      if (imgKanim == null) {
        break missingId;
      }
      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      id = R.id.tv_change_db_type;
      TextView tvChangeDbType = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeDbType == null) {
        break missingId;
      }
      id = R.id.iv_db_type;
      ImageView ivDbType = ViewBindings.findChildViewById(rootView, id);
      if (ivDbType == null) {
        break missingId;
      }
      id = R.id.iv_premium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }
      id = R.id.btn_change_db_type;
      // The variable's type fixes the cast applied to the lookup's result. A view under
      // `btn_change_db_type` that is not a `Button` throws `ClassCastException` here instead of
      // the missing-view error.
      Button btnChangeDbType = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeDbType == null) {
        break missingId;
      }
      id = R.id.btn_purchase;
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }
      id = R.id.btn_remove_ads;
      Button btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }
      id = R.id.btn_ads;
      Button btnAds = ViewBindings.findChildViewById(rootView, id);
      if (btnAds == null) {
        break missingId;
      }
      // Every reference passed here was checked non-null above; only the root cast can still fail,
      // if the root is not a `ConstraintLayout`.
      return new FragmentMainBinding((ConstraintLayout) rootView,
          imgKanim,
          pbLoading,
          tvChangeDbType,
          ivDbType,
          ivPremium,
          btnChangeDbType,
          btnPurchase,
          btnRemoveAds,
          btnAds);
    }
    // `getResourceName` resolves whichever of the nine ids was last assigned, so the message
    // always names the first missing view, never a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
