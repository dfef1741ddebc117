/*
 * Binds the fragment_dialog_mtu layout: a LinearLayout root with cancel and confirm buttons and an
 * EditText named mtu. Inflating always ends in bind, which finds the three views in a fixed order
 * and stops at the first one absent, so a returned binding has all three set.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class FragmentDialogMtuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button confirm;

  @NonNull
  public final EditText mtu;

  private FragmentDialogMtuBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull Button confirm, @NonNull EditText mtu) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.mtu = mtu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogMtuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogMtuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent for layout params; attaching, if asked, is done next and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_mtu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogMtuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run cancel, confirm, mtu; the first null breaks out, so only that view is reported
    // even if later ones are missing too.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.mtu;
      EditText mtu = rootView.findViewById(id);
      if (mtu == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout for this cast.
      return new FragmentDialogMtuBinding((LinearLayout) rootView, cancel, confirm, mtu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
