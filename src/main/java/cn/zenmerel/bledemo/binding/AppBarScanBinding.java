/*
 * Wraps the app_bar_scan layout, which needs a CoordinatorLayout root and a Toolbar with ID
 * toolbar somewhere inside it, and exposes that Toolbar. Callers either inflate a fresh tree,
 * which goes straight to bind, or call bind on a tree they already have.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class AppBarScanBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private AppBarScanBinding(
      @NonNull CoordinatorLayout rootView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always this layout's top view. Attaching
    // is left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.app_bar_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarScanBinding bind(@NonNull View rootView) {
    // findViewById searches the root and all its descendants, so the toolbar may sit at any depth
    // below the CoordinatorLayout.
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    if (toolbar == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.toolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The cast throws ClassCastException if the root is any other ViewGroup type, even when the
    // toolbar was found.
    return new AppBarScanBinding((CoordinatorLayout) rootView, toolbar);
  }
}
