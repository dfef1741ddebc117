/*
 * Wraps the content_favourite layout: a LinearLayout root with a RecyclerView at id
 * recyclerView_favourite, exposed as favouriteList. inflate creates the views and calls bind. bind
 * returns the wrapper or stops with a NullPointerException naming the id that was not found.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class FavouriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through id recyclerView_favourite, so renaming that id in the layout makes bind throw.
   */
  @NonNull
  public final RecyclerView favouriteList;

  private FavouriteBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView favouriteList) {
    this.rootView = rootView;
    this.favouriteList = favouriteList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The root is added to parent with addView only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.content_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouriteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id for the error message.
    int id;
    missingId: {
      id = R.id.recyclerView_favourite;
      RecyclerView favouriteList = rootView.findViewById(id);
      if (favouriteList == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new FavouriteBinding((LinearLayout) rootView, favouriteList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
