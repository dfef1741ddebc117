/*
 * Wraps a view tree inflated from the fragment_adv layout in typed, final references to its
 * RelativeLayout root and six child views. Both inflate overloads build the tree and pass it to
 * bind. bind finds each child by id and creates the instance through the private constructor. bind
 * can also wrap a tree inflated elsewhere, and the binding stays tied to the tree it was built
 * from.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenmerel.bledemo.R;

public final class FragmentAdvBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adapterName;

  @NonNull
  public final Button deviceDisconnect;

  @NonNull
  public final TextView deviceMac;

  /**
   * Found under the id linerLayout_device, whose name does not match the field's.
   */
  @NonNull
  public final LinearLayout deviceLayout;

  @NonNull
  public final TextView remoteDeviceName;

  @NonNull
  public final Button startAdvertising;

  private FragmentAdvBinding(@NonNull RelativeLayout rootView, @NonNull TextView adapterName,
      @NonNull Button deviceDisconnect, @NonNull TextView deviceMac, @NonNull LinearLayout deviceLayout,
      @NonNull TextView remoteDeviceName, @NonNull Button startAdvertising) {
    this.rootView = rootView;
    this.adapterName = adapterName;
    this.deviceDisconnect = deviceDisconnect;
    this.deviceMac = deviceMac;
    this.deviceLayout = deviceLayout;
    this.remoteDeviceName = remoteDeviceName;
    this.startAdvertising = startAdvertising;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater returns the inflated root itself rather than the
    // parent, while the parent still supplies layout parameters. The manual addView then attaches
    // that root, so bind always receives the layout's own root. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_adv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // A break skips the return and lands at the throw, with id still holding the failed lookup.
    // For example, if adapter_name and device_disconnect are found but device_mac is not, the
    // message names device_mac, and the later ids are never searched.
    missingId: {
      id = R.id.adapter_name;
      TextView adapterName = rootView.findViewById(id);
      if (adapterName == null) {
        break missingId;
      }

      id = R.id.device_disconnect;
      Button deviceDisconnect = rootView.findViewById(id);
      if (deviceDisconnect == null) {
        break missingId;
      }

      id = R.id.device_mac;
      TextView deviceMac = rootView.findViewById(id);
      if (deviceMac == null) {
        break missingId;
      }

      id = R.id.linerLayout_device;
      LinearLayout deviceLayout = rootView.findViewById(id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.remote_device_name;
      TextView remoteDeviceName = rootView.findViewById(id);
      if (remoteDeviceName == null) {
        break missingId;
      }

      id = R.id.start_advertising;
      Button startAdvertising = rootView.findViewById(id);
      if (startAdvertising == null) {
        break missingId;
      }

      // The given view must be a RelativeLayout; any other root throws ClassCastException here
      // after all six lookups have succeeded.
      return new FragmentAdvBinding((RelativeLayout) rootView, adapterName, deviceDisconnect,
          deviceMac, deviceLayout, remoteDeviceName, startAdvertising);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
