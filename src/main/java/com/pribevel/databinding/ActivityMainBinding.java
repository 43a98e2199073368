/*
 * Binds activity_main's root LinearLayout and its header, navigation host and container views to
 * typed fields. inflate builds the view tree and hands its root to bind. bind looks each child up
 * by id in a fixed order and either returns a binding holding all of them or throws. The fields
 * are set once in the private constructor, so a binding exists only when every view was found.
 */
package com.pribevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pribevel.customViews.CustomHeaderView;
import com.pribevel.emojiquiz2.R;

/** View binding for activity_main.xml. */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout. bind casts
   * the view it is given to that type, so a root of any other type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomHeaderView headerView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final FrameLayout container;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull CustomHeaderView headerView,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.navHostFragment = navHostFragment;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the inflater has no parent to build the
    // root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed even when attaching, so the call returns the layout's own root rather than
    // parent. parent only lends its layout params here, and addView attaches root afterwards, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The ids of the views, as the code finds them; the first missing one is named in the error.
    int id;
    missingId: {
      id = R.id.header_view;
      CustomHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      return new ActivityMainBinding((LinearLayout) rootView,
          headerView,
          navHostFragment,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
