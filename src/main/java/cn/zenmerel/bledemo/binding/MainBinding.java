/*
 * Wraps content_main, a LinearLayout root holding a TabLayout from the Material library and a
 * ViewPager. inflate creates the tree and passes it to bind. bind finds both children, tabLayout
 * first and then the pager, and returns them together, or throws a NullPointerException naming the
 * first id not found.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.zenmerel.bledemo.R;

import com.google.android.material.tabs.TabLayout;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Found by id viewPage, not viewPager, so the two spellings must not be mixed up when editing
   * the layout.
   */
  @NonNull
  public final ViewPager viewPager;

  private MainBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root. addView does that only when attachToParent is true, so
    // a null parent is allowed only when the flag is false.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id for the error message.
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Only reached after tabLayout was found. If both children are missing, the error names
      // tabLayout.
      id = R.id.viewPage;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // bind must receive the layout's LinearLayout root, or this cast throws ClassCastException.
      return new MainBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
