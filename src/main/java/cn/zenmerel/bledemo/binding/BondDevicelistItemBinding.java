/*
 * Turns the bond_devicelist_item layout into typed references for one device row: address, bonded,
 * name and RSSI text views and a ButtonM. inflate builds the row and hands it to bind, which looks
 * up the five children in a fixed order and stops at the first one that is absent. A returned
 * binding therefore has every field non-null. The root must be a LinearLayout.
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
import cn.zenmerel.bledemo.host.ui.ButtonM;

public final class BondDevicelistItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.ble_address. Here and in the fields below, the field names do not match
   * their IDs, so search by ID when you edit the layout.
   */
  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView bondedView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView rssiView;

  /**
   * Typed as the app's own ButtonM, so the view at R.id.buttonMore must be a ButtonM or a subclass
   * of it. Any other view type there fails with ClassCastException during bind.
   */
  @NonNull
  public final ButtonM moreButton;

  private BondDevicelistItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView addressView,
      @NonNull TextView bondedView,
      @NonNull TextView nameView,
      @NonNull TextView rssiView,
      @NonNull ButtonM moreButton) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.bondedView = bondedView;
    this.nameView = nameView;
    this.rssiView = rssiView;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BondDevicelistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for callers that attach the row themselves, for example through an
    // adapter's parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BondDevicelistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's layout params while
    // keeping root as the row itself. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.bond_devicelist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BondDevicelistItemBinding bind(@NonNull View rootView) {
    // Lookups run address, bonded, name, rssi, then button. If both ble_name and ble_rssi are
    // missing, only ble_name is reported, because the first failure throws.
    TextView addressView = rootView.findViewById(R.id.ble_address);
    if (addressView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.ble_address);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    TextView bondedView = rootView.findViewById(R.id.ble_bonded);
    if (bondedView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.ble_bonded);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    TextView nameView = rootView.findViewById(R.id.ble_name);
    if (nameView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.ble_name);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    TextView rssiView = rootView.findViewById(R.id.ble_rssi);
    if (rssiView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.ble_rssi);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    ButtonM moreButton = rootView.findViewById(R.id.buttonMore);
    if (moreButton == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.buttonMore);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root cast runs last, after all five children were found, so a non-LinearLayout root
    // surfaces only once the IDs are correct.
    return new BondDevicelistItemBinding((LinearLayout) rootView, addressView, bondedView,
        nameView, rssiView, moreButton);
  }
}
