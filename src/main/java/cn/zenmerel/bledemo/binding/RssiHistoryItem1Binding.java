/*
 * Gives typed access to the rssi_history_item1 layout: a LinearLayout root with two TextViews, at
 * ids rssi and time. inflate builds the tree and delegates to bind, which looks up rssi and then
 * time. bind either returns both in one object or throws a NullPointerException naming the first
 * id that is absent.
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

public final class RssiHistoryItem1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rssi;

  @NonNull
  public final TextView time;

  private RssiHistoryItem1Binding(@NonNull LinearLayout rootView, @NonNull TextView rssi,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.rssi = rssi;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RssiHistoryItem1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent here means the root's layout_ attributes from the XML are not applied as
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RssiHistoryItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false. When attachToParent is true, the root is added with addView,
    // so parent must not be null in that case.
    View root = inflater.inflate(R.layout.rssi_history_item1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RssiHistoryItem1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id for the error message.
    int id;
    missingId: {
      id = R.id.rssi;
      TextView rssi = rootView.findViewById(id);
      if (rssi == null) {
        break missingId;
      }

      // Checked only after rssi was found, so a layout missing both views reports rssi.
      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException at this cast.
      return new RssiHistoryItem1Binding((LinearLayout) rootView, rssi, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
