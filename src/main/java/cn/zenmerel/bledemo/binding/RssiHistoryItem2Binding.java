/*
 * Wraps rssi_history_item2, a LinearLayout root with one TextView at id distance. inflate builds
 * the view tree and passes it to bind, which returns the wrapper when distance is present. If it
 * is absent, bind throws a NullPointerException carrying that id's resource name.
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

public final class RssiHistoryItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView distance;

  private RssiHistoryItem2Binding(@NonNull LinearLayout rootView, @NonNull TextView distance) {
    this.rootView = rootView;
    this.distance = distance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RssiHistoryItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RssiHistoryItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater. It is added with addView only on request, and a
    // request with a null parent fails there.
    View root = inflater.inflate(R.layout.rssi_history_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RssiHistoryItem2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id for the error message.
    int id;
    missingId: {
      id = R.id.distance;
      // A view with id distance that is not a TextView throws ClassCastException at this
      // assignment instead of taking the missing-view path.
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      // The cast needs the root of rootView to be a LinearLayout.
      return new RssiHistoryItem2Binding((LinearLayout) rootView, distance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
