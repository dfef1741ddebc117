/*
 * Binds one services_item row, an indicator ImageView and three TextViews under a LinearLayout
 * root, so the row's type, name and UUID texts and its indicator are reachable through fields.
 * bind finds all four by ID before the private constructor runs, and both inflate overloads end in
 * bind. As a result, an instance never holds a missing view.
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

public final class ServicesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView indicatorImage;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView uuidText;

  private ServicesItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView indicatorImage,
      @NonNull TextView typeText, @NonNull TextView nameText, @NonNull TextView uuidText) {
    this.rootView = rootView;
    this.indicatorImage = indicatorImage;
    this.typeText = typeText;
    this.nameText = nameText;
    this.uuidText = uuidText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes LayoutParams. The view is added below only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.services_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicesItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.indicator;
      ImageView indicatorImage = rootView.findViewById(id);
      if (indicatorImage == null) {
        break missingId;
      }

      id = R.id.service_type;
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.services_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.services_uuid;
      TextView uuidText = rootView.findViewById(id);
      if (uuidText == null) {
        break missingId;
      }

      // Every lookup has succeeded here; rootView must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ServicesItemBinding((LinearLayout) rootView, indicatorImage, typeText, nameText,
          uuidText);
    }
    // The resource name has the form package:id/entry, for example ending in id/services_uuid when
    // only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
