/*
 * Wraps the fragment_scan layout: a LinearLayout root with a RecyclerView at R.id.recycle and a
 * SwipeRefreshLayout at R.id.refresh, both required. The inflate overloads build the tree and pass
 * it to bind. bind checks the RecyclerView, then the SwipeRefreshLayout, throws on the first one
 * missing, and only then casts the root and builds the binding.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class FragmentScanBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.recycle, and swipeRefresh below by R.id.refresh, so the field names do not match
   * the layout IDs.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentScanBinding(
      @NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the fragment's own root, which bind needs.
    // parent only supplies layout params unless attachToParent asks for addView, and then it must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // This is checked first: if both IDs are missing, the message names R.id.recycle only.
    RecyclerView recyclerView = rootView.findViewById(R.id.recycle);
    if (recyclerView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.recycle);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // findViewById searches the whole subtree, so this works wherever the refresh layout sits,
    // including around the RecyclerView.
    SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.refresh);
    if (swipeRefresh == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.refresh);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root cast runs last, after both children are found.
    return new FragmentScanBinding((LinearLayout) rootView, recyclerView, swipeRefresh);
  }
}
