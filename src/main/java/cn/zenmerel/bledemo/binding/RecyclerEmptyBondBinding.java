/*
 * Binds the recycler_empty_bond layout, a LinearLayout whose one required child is the ImageView
 * at R.id.img, and exposes that image. inflate builds the view and delegates to bind. bind looks
 * up the image, throws a NullPointerException with the resource name if it is absent, and only
 * then casts the root.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class RecyclerEmptyBondBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  private RecyclerEmptyBondBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerEmptyBondBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching, so the caller decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerEmptyBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is this layout's LinearLayout. addView then attaches
    // it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_empty_bond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerEmptyBondBinding bind(@NonNull View rootView) {
    // findViewById searches all descendants of the root, so the image can be nested at any depth
    // below it.
    ImageView imageView = rootView.findViewById(R.id.img);
    if (imageView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.img);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root cast runs after the image lookup, so a missing image is reported before a wrong
    // root type.
    return new RecyclerEmptyBondBinding((LinearLayout) rootView, imageView);
  }
}
