/*
 * Binds one descriptor_item row, a LinearLayout holding two TextViews and two ImageViews, so code
 * filling the row reaches its views through fields instead of repeated findViewById calls. bind
 * checks the four IDs in order and builds the object only when all exist, and both inflate
 * overloads end in bind.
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

public final class DescriptorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView readImage;

  @NonNull
  public final TextView uuidText;

  @NonNull
  public final ImageView writeImage;

  private DescriptorItemBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText,
      @NonNull ImageView readImage, @NonNull TextView uuidText, @NonNull ImageView writeImage) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.readImage = readImage;
    this.uuidText = uuidText;
    this.writeImage = writeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root's layout_ width and height are not turned into LayoutParams;
    // the three-argument form avoids this when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the LayoutParams type because attachToRoot is false; the view is added below
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.descriptor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptorItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.descriptor_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.descriptor_read;
      // findViewById takes its type from the assignment, so a view at descriptor_read that is not
      // an ImageView throws ClassCastException instead of the missing-view error.
      ImageView readImage = rootView.findViewById(id);
      if (readImage == null) {
        break missingId;
      }

      id = R.id.descriptor_UUID;
      TextView uuidText = rootView.findViewById(id);
      if (uuidText == null) {
        break missingId;
      }

      id = R.id.descriptor_write;
      ImageView writeImage = rootView.findViewById(id);
      if (writeImage == null) {
        break missingId;
      }

      // All four lookups have succeeded by this point; rootView must be a LinearLayout for the
      // cast.
      return new DescriptorItemBinding((LinearLayout) rootView, contentText, readImage, uuidText,
          writeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
