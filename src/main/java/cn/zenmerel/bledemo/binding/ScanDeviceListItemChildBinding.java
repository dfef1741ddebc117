/*
 * Binds the scan_devicelist_item_child layout: a LinearLayout root holding one Button with id
 * more, exposed as moreButton. inflate creates the tree and hands it to bind, which returns the
 * wrapper or throws a NullPointerException naming the id it could not find.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class ScanDeviceListItemChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name moreButton and the lookup id more differ, so a search for one will not find the
   * other.
   */
  @NonNull
  public final Button moreButton;

  private ScanDeviceListItemChildBinding(@NonNull LinearLayout rootView,
      @NonNull Button moreButton) {
    this.rootView = rootView;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanDeviceListItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDeviceListItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params. The root is attached with addView only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.scan_devicelist_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDeviceListItemChildBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id for the error message.
    int id;
    missingId: {
      id = R.id.more;
      Button moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      // bind must be given this layout's LinearLayout root, or the cast throws ClassCastException.
      return new ScanDeviceListItemChildBinding((LinearLayout) rootView, moreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
