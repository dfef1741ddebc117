/*
 * Binds the recycler_empty_scan layout, a LinearLayout root with one ImageView at id img. It
 * follows the same path as the favourite placeholder: inflate builds the view, and bind checks for
 * the child and either wraps it or throws a NullPointerException with the missing resource name.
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

public final class EmptyScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same img id as EmptyFavourBinding, but resolved inside this binding's own layout.
   */
  @NonNull
  public final ImageView image;

  private EmptyScanBinding(@NonNull LinearLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here. Attaching happens just below through addView, which
    // fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.recycler_empty_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id for the error message.
    int id;
    missingId: {
      id = R.id.img;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Casting to LinearLayout requires bind to receive this layout's root, not a child or a
      // different layout.
      return new EmptyScanBinding((LinearLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
