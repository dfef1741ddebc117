/*
 * Gives typed access to the content_app_function layout, whose root is a LinearLayout holding one
 * TextView with id function_content. Both inflate overloads build the view tree and pass it to
 * bind. bind finds the child or throws a NullPointerException that names the missing id, and the
 * returned object only keeps the two references.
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

public final class AppFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView functionContent;

  private AppFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView functionContent) {
    this.rootView = rootView;
    this.functionContent = functionContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so layout_
    // attributes on the root tag are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout params. Attaching is
    // left to addView below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.content_app_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFunctionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id for the error message.
    int id;
    missingId: {
      id = R.id.function_content;
      TextView functionContent = rootView.findViewById(id);
      if (functionContent == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the layout's LinearLayout root; any other root
      // type throws ClassCastException here.
      return new AppFunctionBinding((LinearLayout) rootView, functionContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
