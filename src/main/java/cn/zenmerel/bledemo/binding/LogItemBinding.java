/*
 * Binds one log_item row, a LinearLayout root with a message TextView at R.id.msg and a time
 * TextView at R.id.time, and exposes both as fields. inflate builds the row and delegates to bind.
 * bind also accepts a tree the caller already inflated, for example when reusing a row view. Both
 * children are required and are checked in the order message, then time.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class LogItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView timeView;

  private LogItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView messageView,
      @NonNull TextView timeView) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and nothing attached, so the row has no container layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching keeps root as the row itself. addView runs only
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogItemBinding bind(@NonNull View rootView) {
    // A row missing R.id.msg throws before R.id.time is looked up, so one bad layout reports a
    // single ID at a time.
    TextView messageView = rootView.findViewById(R.id.msg);
    if (messageView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.msg);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Both views are TextViews. A different view type at R.id.time fails with ClassCastException
    // instead of NullPointerException.
    TextView timeView = rootView.findViewById(R.id.time);
    if (timeView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.time);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root is cast only after both lookups pass, so a non-LinearLayout root fails here.
    return new LogItemBinding((LinearLayout) rootView, messageView, timeView);
  }
}
