/*
 * Binds one favourite_device_ltem row, a LinearLayout holding three TextViews and a Button, so the
 * row's texts and its delete button are reachable through fields. bind finds all four views by ID
 * before the private constructor stores them, and both inflate overloads go through bind, so no
 * instance is built with a view missing.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class FavouriteDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView nameText;

  private FavouriteDeviceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressText, @NonNull TextView dayText, @NonNull Button deleteButton,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.dayText = dayText;
    this.deleteButton = deleteButton;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouriteDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies LayoutParams. The view is added to parent
    // below only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.favourite_device_ltem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouriteDeviceItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.ble_address;
      TextView addressText = rootView.findViewById(id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.ble_day;
      TextView dayText = rootView.findViewById(id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.ble_delete;
      // The Button type comes from this assignment, so a view at ble_delete that is not a Button
      // throws ClassCastException rather than the missing-view error.
      Button deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.ble_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; any other root type fails here with ClassCastException.
      return new FavouriteDeviceItemBinding((LinearLayout) rootView, addressText, dayText,
          deleteButton, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
