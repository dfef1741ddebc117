/*
 * Wraps the progress_indicator layout, whose root is itself a ProgressBar with no child views to
 * look up, so the binding holds only that root. inflate creates it and bind wraps it after a null
 * check and a cast.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

import java.util.Objects;

public final class ProgressIndicatorBinding implements ViewBinding {

  @NonNull
  private final ProgressBar rootView;

  private ProgressIndicatorBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached ProgressBar, for callers that add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the ProgressBar. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.progress_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressIndicatorBinding bind(@NonNull View rootView) {
    // This is the only check here. Casting null would succeed and leave a null root, so this line
    // is what makes a null argument throw, with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // A root of any type other than ProgressBar fails with ClassCastException.
    return new ProgressIndicatorBinding((ProgressBar) rootView);
  }
}
