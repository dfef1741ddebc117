/*
 * Binds one scan_devicelist_item_parent row, a LinearLayout holding four TextViews, an ImageView
 * and a ButtonM, which bind finds by ID before the private constructor stores them. Inflation also
 * goes through bind, so every instance has all six views. The IDs ble_address and ble_name also
 * occur in the favourite row binding. Each bind searches only under its own root, so rows sharing
 * those IDs do not pick up each other's views.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.ui.ButtonM;

public final class ScanDevicelistItemParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView bondedText;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rssiText;

  /**
   * Found at buttonMore, and the assignment in bind requires that view to be a ButtonM or a
   * subclass; otherwise ClassCastException is thrown.
   */
  @NonNull
  public final ButtonM moreButton;

  private ScanDevicelistItemParentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressText, @NonNull TextView bondedText, @NonNull ImageView likeImage,
      @NonNull TextView nameText, @NonNull TextView rssiText, @NonNull ButtonM moreButton) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.bondedText = bondedText;
    this.likeImage = likeImage;
    this.nameText = nameText;
    this.rssiText = rssiText;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanDevicelistItemParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDevicelistItemParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its LayoutParams type because attachToRoot is false. Attaching happens by hand
    // below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.scan_devicelist_item_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDevicelistItemParentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.ble_address;
      TextView addressText = rootView.findViewById(id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.ble_bonded;
      TextView bondedText = rootView.findViewById(id);
      if (bondedText == null) {
        break missingId;
      }

      id = R.id.ble_like;
      ImageView likeImage = rootView.findViewById(id);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.ble_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.ble_rssi;
      TextView rssiText = rootView.findViewById(id);
      if (rssiText == null) {
        break missingId;
      }

      id = R.id.buttonMore;
      ButtonM moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root must be a LinearLayout for the cast
      // to succeed.
      return new ScanDevicelistItemParentBinding((LinearLayout) rootView, addressText, bondedText,
          likeImage, nameText, rssiText, moreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
