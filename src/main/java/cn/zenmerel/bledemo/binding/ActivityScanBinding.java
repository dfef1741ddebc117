/*
 * Inflates or wraps the activity_scan layout, whose root must itself be a DrawerLayout, and
 * exposes that drawer and the nav_view NavigationView as public fields. Both inflate overloads end
 * in bind, which checks the tree and builds the instance. The constructor is private, so every
 * instance passes through bind's checks.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

import com.google.android.material.navigation.NavigationView;

public final class ActivityScanBinding implements ViewBinding {

  @NonNull
  private final DrawerLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both arguments, so
   * getRoot() and drawerLayout are interchangeable.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationView;

  private ActivityScanBinding(
      @NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than parent, and
    // that root is what bind expects. parent is still passed so the root gets layout params from
    // it. Attaching happens only below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // The root is cast before the child lookup, so a root that is not a DrawerLayout fails with
    // ClassCastException before nav_view is checked.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    NavigationView navigationView = rootView.findViewById(R.id.nav_view);
    // A tree without R.id.nav_view fails here, with the full resource name appended to the
    // message, instead of returning a binding with a null field.
    if (navigationView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.nav_view);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    return new ActivityScanBinding(drawerLayout, drawerLayout, navigationView);
  }
}
