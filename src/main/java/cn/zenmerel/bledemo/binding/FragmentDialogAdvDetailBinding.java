/*
 * Holds typed references to the thirteen child views of the fragment_dialog_adv_detail layout
 * under a LinearLayout root: mostly TextViews, plus an ImageView, three LinearLayouts and a
 * SmartTable. Either inflate overload builds the tree and passes it to bind. bind resolves every
 * child by id before calling the private constructor, so an instance exists only when all thirteen
 * were found. bind also accepts a tree inflated elsewhere, as long as its root is a LinearLayout.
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

import cn.zenmerel.bledemo.R;

import com.bin.david.form.core.SmartTable;

public final class FragmentDialogAdvDetailBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advType;

  @NonNull
  public final TextView bleCompany;

  @NonNull
  public final TextView bleFlag;

  @NonNull
  public final TextView bleType;

  @NonNull
  public final TextView broadcastHexStr;

  @NonNull
  public final ImageView copyAdv;

  /**
   * Looked up by liner_adv_type; the next two LinearLayout fields likewise come from liner_company
   * and liner_flag.
   */
  @NonNull
  public final LinearLayout advTypeLayout;

  @NonNull
  public final LinearLayout companyLayout;

  @NonNull
  public final LinearLayout flagLayout;

  /**
   * Bound to the id ok, and typed here as a TextView.
   */
  @NonNull
  public final TextView okView;

  @NonNull
  public final TextView primaryPhy;

  @NonNull
  public final TextView secondaryPhy;

  @NonNull
  public final SmartTable table;

  private FragmentDialogAdvDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView advType,
      @NonNull TextView bleCompany, @NonNull TextView bleFlag, @NonNull TextView bleType,
      @NonNull TextView broadcastHexStr, @NonNull ImageView copyAdv, @NonNull LinearLayout advTypeLayout,
      @NonNull LinearLayout companyLayout, @NonNull LinearLayout flagLayout, @NonNull TextView okView,
      @NonNull TextView primaryPhy, @NonNull TextView secondaryPhy, @NonNull SmartTable table) {
    this.rootView = rootView;
    this.advType = advType;
    this.bleCompany = bleCompany;
    this.bleFlag = bleFlag;
    this.bleType = bleType;
    this.broadcastHexStr = broadcastHexStr;
    this.copyAdv = copyAdv;
    this.advTypeLayout = advTypeLayout;
    this.companyLayout = companyLayout;
    this.flagLayout = flagLayout;
    this.okView = okView;
    this.primaryPhy = primaryPhy;
    this.secondaryPhy = secondaryPhy;
    this.table = table;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAdvDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogAdvDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of the parent, while
    // the parent still supplies layout parameters. Attaching afterwards with addView keeps that
    // root for bind, and it requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_adv_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAdvDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in constructor-argument order, and each break jumps straight to the throw. If
    // the first ten succeed but primary_phy is absent, id still holds primary_phy, and neither
    // secondary_phy nor table is searched.
    missingId: {
      id = R.id.adv_type;
      TextView advType = rootView.findViewById(id);
      if (advType == null) {
        break missingId;
      }

      id = R.id.ble_company;
      TextView bleCompany = rootView.findViewById(id);
      if (bleCompany == null) {
        break missingId;
      }

      id = R.id.ble_flag;
      TextView bleFlag = rootView.findViewById(id);
      if (bleFlag == null) {
        break missingId;
      }

      id = R.id.ble_type;
      TextView bleType = rootView.findViewById(id);
      if (bleType == null) {
        break missingId;
      }

      id = R.id.broadcastHexStr;
      TextView broadcastHexStr = rootView.findViewById(id);
      if (broadcastHexStr == null) {
        break missingId;
      }

      id = R.id.copy_adv;
      ImageView copyAdv = rootView.findViewById(id);
      if (copyAdv == null) {
        break missingId;
      }

      id = R.id.liner_adv_type;
      LinearLayout advTypeLayout = rootView.findViewById(id);
      if (advTypeLayout == null) {
        break missingId;
      }

      id = R.id.liner_company;
      LinearLayout companyLayout = rootView.findViewById(id);
      if (companyLayout == null) {
        break missingId;
      }

      id = R.id.liner_flag;
      LinearLayout flagLayout = rootView.findViewById(id);
      if (flagLayout == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView okView = rootView.findViewById(id);
      if (okView == null) {
        break missingId;
      }

      id = R.id.primary_phy;
      TextView primaryPhy = rootView.findViewById(id);
      if (primaryPhy == null) {
        break missingId;
      }

      id = R.id.secondary_phy;
      TextView secondaryPhy = rootView.findViewById(id);
      if (secondaryPhy == null) {
        break missingId;
      }

      id = R.id.table;
      // findViewById's generic result is cast to SmartTable by this assignment. A view with this
      // id but of another class fails with ClassCastException instead of the missing-view message,
      // and the same holds for every lookup above.
      SmartTable table = rootView.findViewById(id);
      if (table == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or a ClassCastException is thrown here.
      return new FragmentDialogAdvDetailBinding((LinearLayout) rootView, advType, bleCompany,
          bleFlag, bleType, broadcastHexStr, copyAdv, advTypeLayout, companyLayout, flagLayout,
          okView, primaryPhy, secondaryPhy, table);
    }
    // Turns the failed int id into its package:type/entry name. An id that the resources do not
    // know would make this call throw NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
