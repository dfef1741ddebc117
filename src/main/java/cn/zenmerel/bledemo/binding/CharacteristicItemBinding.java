/*
 * Gives typed access to the characteristic_item layout: a LinearLayout root holding name, UUID and
 * properties text, read and write icons, a detail LinearLayout and a nested RecyclerView. Either
 * inflate overload builds the view tree and passes it to bind. bind checks the seven children one
 * by one and throws on the first missing ID. Only after all seven are found is the root cast and
 * the binding built, with final public fields that callers read directly without further lookups.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class CharacteristicItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Maps to R.id.characteristic_detail, a LinearLayout nested inside the root and separate from
   * it.
   */
  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView propertiesView;

  /**
   * readView and writeView are plain ImageViews found by ID. Whatever they show or do on click is
   * set by the caller, not here.
   */
  @NonNull
  public final ImageView readView;

  @NonNull
  public final TextView uuidView;

  @NonNull
  public final ImageView writeView;

  /**
   * Maps to the unprefixed R.id.recyclerView. findViewById returns the first view with that ID it
   * meets in this subtree, so a second view with the same ID would not be the one bound.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private CharacteristicItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout detailLayout,
      @NonNull TextView nameView,
      @NonNull TextView propertiesView,
      @NonNull ImageView readView,
      @NonNull TextView uuidView,
      @NonNull ImageView writeView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.detailLayout = detailLayout;
    this.nameView = nameView;
    this.propertiesView = propertiesView;
    this.readView = readView;
    this.uuidView = uuidView;
    this.writeView = writeView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CharacteristicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root carries no container layout params until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CharacteristicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes root the item's own LinearLayout. Attaching is done
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.characteristic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacteristicItemBinding bind(@NonNull View rootView) {
    // The checks run detail, name, properties, read, uuid, write, then recyclerView. The first
    // null throws a NullPointerException naming that resource, and the later IDs are not checked.
    LinearLayout detailLayout = rootView.findViewById(R.id.characteristic_detail);
    if (detailLayout == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.characteristic_detail);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    TextView nameView = rootView.findViewById(R.id.characteristic_name);
    if (nameView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.characteristic_name);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    TextView propertiesView = rootView.findViewById(R.id.characteristic_properties);
    if (propertiesView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.characteristic_properties);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    ImageView readView = rootView.findViewById(R.id.characteristic_read);
    if (readView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.characteristic_read);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    TextView uuidView = rootView.findViewById(R.id.characteristic_uuid);
    if (uuidView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.characteristic_uuid);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    ImageView writeView = rootView.findViewById(R.id.characteristic_write);
    if (writeView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.characteristic_write);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // This check covers the nested list, so a layout variant without it cannot produce a binding.
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    if (recyclerView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.recyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root cast runs only here, so a wrong root type is reported after all seven children
    // passed.
    return new CharacteristicItemBinding((LinearLayout) rootView, detailLayout, nameView,
        propertiesView, readView, uuidView, writeView, recyclerView);
  }
}
