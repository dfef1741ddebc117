/*
 * Wraps content_history, the only layout here whose root is a ConstraintLayout. It exposes a
 * ScatterChart from the MPAndroidChart library, a LinearLayout named content, and a
 * NestedScrollView at id vector. inflate builds the tree and calls bind, which finds the three
 * children in order and returns them in one object. If a child is missing, bind throws a
 * NullPointerException with that child's resource name.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

import com.github.mikephil.charting.charts.ScatterChart;

public final class HistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScatterChart chart;

  @NonNull
  public final LinearLayout content;

  /**
   * The lookup id is vector while the field is vectorScroll.
   */
  @NonNull
  public final NestedScrollView vectorScroll;

  private HistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ScatterChart chart,
      @NonNull LinearLayout content, @NonNull NestedScrollView vectorScroll) {
    this.rootView = rootView;
    this.chart = chart;
    this.content = content;
    this.vectorScroll = vectorScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element have no parent to produce layout
    // params, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is always passed to the inflater. Attaching happens only through addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id for the error message.
    int id;
    // The order of checks is chart, content, vector. If chart and vector are both missing, only
    // chart is named.
    missingId: {
      id = R.id.chart;
      ScatterChart chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.vector;
      NestedScrollView vectorScroll = rootView.findViewById(id);
      if (vectorScroll == null) {
        break missingId;
      }

      // The cast is to ConstraintLayout, so binding a view whose root is a LinearLayout, like the
      // other layouts here, throws ClassCastException.
      return new HistoryBinding((ConstraintLayout) rootView, chart, content, vectorScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
