/*
 * Wraps fragment_main, a LinearLayout whose one required child is the ExpandableListView at
 * R.id.expand_list. Callers either inflate the layout through the static inflate methods or bind a
 * root they already hold. Both paths end in bind, which checks the list before building the
 * binding.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class FragmentMainBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView expandList;

  private FragmentMainBinding(
      @NonNull LinearLayout rootView,
      @NonNull ExpandableListView expandList) {
    this.rootView = rootView;
    this.expandList = expandList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, for callers that add getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root matching layout params without attaching it. The
    // optional addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // A missing list throws NullPointerException, and the message carries the resource name from
    // getResourceName, not the raw integer ID.
    ExpandableListView expandList = rootView.findViewById(R.id.expand_list);
    if (expandList == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.expand_list);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The cast runs after the lookup, so a non-LinearLayout root with a valid list still fails
    // here with ClassCastException.
    return new FragmentMainBinding((LinearLayout) rootView, expandList);
  }
}
