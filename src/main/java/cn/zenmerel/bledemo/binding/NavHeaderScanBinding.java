/*
 * Binds the nav_header_scan layout, a LinearLayout holding an ImageView at R.id.imageView and a
 * TextView at R.id.textView, and exposes both. The static inflate methods create the header tree
 * and pass it to bind, while bind alone wraps a header that already exists. bind looks up both
 * children in order and throws a NullPointerException naming the first one missing.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class NavHeaderScanBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private NavHeaderScanBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached header whose root has no container layout params, and the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the header's LinearLayout and not parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.nav_header_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderScanBinding bind(@NonNull View rootView) {
    // The generic IDs imageView and textView are searched across the whole subtree, and
    // findViewById returns the first match it finds.
    ImageView imageView = rootView.findViewById(R.id.imageView);
    if (imageView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.imageView);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // If both IDs were missing, the message would already have named R.id.imageView above, so this
    // only fails once the image view is present.
    TextView textView = rootView.findViewById(R.id.textView);
    if (textView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.textView);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The cast of the root comes last and throws ClassCastException for any root that is not a
    // LinearLayout.
    return new NavHeaderScanBinding((LinearLayout) rootView, imageView, textView);
  }
}
