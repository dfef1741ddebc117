/*
 * Wraps one inflated content_phone_feature layout, whose root is a NestedScrollView, and holds
 * direct references to its seventeen TextViews so callers can set their text without searching the
 * view tree again. Both inflate overloads end in bind, which finds each view under the root before
 * calling the private constructor, so no instance exists with a missing view. The references are
 * final and fixed at construction, and each inflation yields a new, separate binding. A layout
 * lacking any listed ID fails in bind with a NullPointerException that names the first missing ID.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class ContentPhoneFeatureBinding implements ViewBinding {
  /**
   * Kept private and typed as the layout's root class so getRoot can return a NestedScrollView
   * rather than a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view field is assigned once in the constructor and is never null, because bind
   * builds the object only after every lookup has succeeded.
   */
  @NonNull
  public final TextView apiText;

  @NonNull
  public final TextView androidVersionText;

  @NonNull
  public final TextView boardText;

  @NonNull
  public final TextView brandText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView manufacturerText;

  @NonNull
  public final TextView maxAdvLenText;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final TextView support2MText;

  @NonNull
  public final TextView supportBLEText;

  @NonNull
  public final TextView supportCodedText;

  @NonNull
  public final TextView supportExtAdvText;

  @NonNull
  public final TextView supportMultiAdvText;

  @NonNull
  public final TextView supportOffFilterText;

  @NonNull
  public final TextView supportOffScanText;

  @NonNull
  public final TextView supportPeriAdvText;

  @NonNull
  public final TextView supportPeripheralText;

  /**
   * Private, so instances come only from bind, which has already checked every argument; it stores
   * the references as given.
   */
  private ContentPhoneFeatureBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView apiText, @NonNull TextView androidVersionText, @NonNull TextView boardText,
      @NonNull TextView brandText, @NonNull TextView idText, @NonNull TextView manufacturerText,
      @NonNull TextView maxAdvLenText, @NonNull TextView modelText, @NonNull TextView support2MText,
      @NonNull TextView supportBLEText, @NonNull TextView supportCodedText,
      @NonNull TextView supportExtAdvText, @NonNull TextView supportMultiAdvText,
      @NonNull TextView supportOffFilterText, @NonNull TextView supportOffScanText,
      @NonNull TextView supportPeriAdvText, @NonNull TextView supportPeripheralText) {
    this.rootView = rootView;
    this.apiText = apiText;
    this.androidVersionText = androidVersionText;
    this.boardText = boardText;
    this.brandText = brandText;
    this.idText = idText;
    this.manufacturerText = manufacturerText;
    this.maxAdvLenText = maxAdvLenText;
    this.modelText = modelText;
    this.support2MText = support2MText;
    this.supportBLEText = supportBLEText;
    this.supportCodedText = supportCodedText;
    this.supportExtAdvText = supportExtAdvText;
    this.supportMultiAdvText = supportMultiAdvText;
    this.supportOffFilterText = supportOffFilterText;
    this.supportOffScanText = supportOffScanText;
    this.supportPeriAdvText = supportPeriAdvText;
    this.supportPeripheralText = supportPeripheralText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPhoneFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPhoneFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_phone_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPhoneFeatureBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.tvAPI;
      TextView apiText = rootView.findViewById(id);
      if (apiText == null) {
        break missingId;
      }

      id = R.id.tvAndroidVersion;
      TextView androidVersionText = rootView.findViewById(id);
      if (androidVersionText == null) {
        break missingId;
      }

      id = R.id.tvBoard;
      TextView boardText = rootView.findViewById(id);
      if (boardText == null) {
        break missingId;
      }

      id = R.id.tvBrand;
      TextView brandText = rootView.findViewById(id);
      if (brandText == null) {
        break missingId;
      }

      id = R.id.tvID;
      TextView idText = rootView.findViewById(id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.tvManufacturer;
      TextView manufacturerText = rootView.findViewById(id);
      if (manufacturerText == null) {
        break missingId;
      }

      id = R.id.tvMaxAdvLen;
      TextView maxAdvLenText = rootView.findViewById(id);
      if (maxAdvLenText == null) {
        break missingId;
      }

      id = R.id.tvModel;
      TextView modelText = rootView.findViewById(id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.tvSupport2M;
      TextView support2MText = rootView.findViewById(id);
      if (support2MText == null) {
        break missingId;
      }

      id = R.id.tvSupportBLE;
      TextView supportBLEText = rootView.findViewById(id);
      if (supportBLEText == null) {
        break missingId;
      }

      id = R.id.tvSupportCoded;
      TextView supportCodedText = rootView.findViewById(id);
      if (supportCodedText == null) {
        break missingId;
      }

      id = R.id.tvSupportExtAdv;
      TextView supportExtAdvText = rootView.findViewById(id);
      if (supportExtAdvText == null) {
        break missingId;
      }

      id = R.id.tvSupportMultiAdv;
      TextView supportMultiAdvText = rootView.findViewById(id);
      if (supportMultiAdvText == null) {
        break missingId;
      }

      id = R.id.tvSupportOffFilter;
      TextView supportOffFilterText = rootView.findViewById(id);
      if (supportOffFilterText == null) {
        break missingId;
      }

      id = R.id.tvSupportOffScan;
      TextView supportOffScanText = rootView.findViewById(id);
      if (supportOffScanText == null) {
        break missingId;
      }

      id = R.id.tvSupportPeriAdv;
      TextView supportPeriAdvText = rootView.findViewById(id);
      if (supportPeriAdvText == null) {
        break missingId;
      }

      id = R.id.tvSupportPeripheral;
      TextView supportPeripheralText = rootView.findViewById(id);
      if (supportPeripheralText == null) {
        break missingId;
      }

      return new ContentPhoneFeatureBinding((NestedScrollView) rootView, apiText,
          androidVersionText, boardText, brandText, idText, manufacturerText, maxAdvLenText,
          modelText, support2MText, supportBLEText, supportCodedText, supportExtAdvText,
          supportMultiAdvText, supportOffFilterText, supportOffScanText, supportPeriAdvText,
          supportPeripheralText);
    }
    // getResourceName gives package:id/entry. If tvAPI and tvAndroidVersion are found but tvBoard
    // is not, the third lookup breaks out and the message ends in id/tvBoard. When several views
    // are missing, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
