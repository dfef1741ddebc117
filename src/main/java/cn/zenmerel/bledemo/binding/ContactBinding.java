/*
 * Gives typed access to the thirteen views of the content_contact layout: one ImageView and twelve
 * TextViews, named as a value and a matching Label for address, company name, sales, tech,
 * telephone and website. The inflate overloads create the tree and delegate to bind. bind looks up
 * every view in a fixed order and either returns a wrapper holding all of them or throws a
 * NullPointerException naming the first id it could not find.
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

public final class ContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addr;

  @NonNull
  public final TextView addrLabel;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView companyNameLabel;

  /**
   * Bound from id img, not image, so the layout must keep that id for bind to succeed.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView sales;

  @NonNull
  public final TextView salesLabel;

  @NonNull
  public final TextView tech;

  @NonNull
  public final TextView techLabel;

  @NonNull
  public final TextView telLabel;

  @NonNull
  public final TextView telNum;

  @NonNull
  public final TextView website;

  @NonNull
  public final TextView websiteLabel;

  /**
   * The constructor is private, so every instance comes from bind, after each reference has been
   * checked non-null.
   */
  private ContactBinding(@NonNull LinearLayout rootView, @NonNull TextView addr,
      @NonNull TextView addrLabel, @NonNull TextView companyName,
      @NonNull TextView companyNameLabel, @NonNull ImageView image, @NonNull TextView sales,
      @NonNull TextView salesLabel, @NonNull TextView tech, @NonNull TextView techLabel,
      @NonNull TextView telLabel, @NonNull TextView telNum, @NonNull TextView website,
      @NonNull TextView websiteLabel) {
    this.rootView = rootView;
    this.addr = addr;
    this.addrLabel = addrLabel;
    this.companyName = companyName;
    this.companyNameLabel = companyNameLabel;
    this.image = image;
    this.sales = sales;
    this.salesLabel = salesLabel;
    this.tech = tech;
    this.techLabel = techLabel;
    this.telLabel = telLabel;
    this.telNum = telNum;
    this.website = website;
    this.websiteLabel = websiteLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes from the XML are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand: the inflater always gets false, and the root is added
    // with addView only when asked. A true flag with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.content_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in id for the error message.
    int id;
    // Lookups run from addr to website_label, and the first null ends the block. If tech and
    // tel_num are both absent, only tech is reported, because it is checked earlier.
    missingId: {
      id = R.id.addr;
      // findViewById is generic, so a view that has this id but a different class fails with
      // ClassCastException at this assignment rather than being reported as missing.
      TextView addr = rootView.findViewById(id);
      if (addr == null) {
        break missingId;
      }

      id = R.id.addr_label;
      TextView addrLabel = rootView.findViewById(id);
      if (addrLabel == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_name_label;
      TextView companyNameLabel = rootView.findViewById(id);
      if (companyNameLabel == null) {
        break missingId;
      }

      // The lookup id is img while the field is named image; renaming one without the other breaks
      // the binding.
      id = R.id.img;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.sales;
      TextView sales = rootView.findViewById(id);
      if (sales == null) {
        break missingId;
      }

      id = R.id.sales_label;
      TextView salesLabel = rootView.findViewById(id);
      if (salesLabel == null) {
        break missingId;
      }

      id = R.id.tech;
      TextView tech = rootView.findViewById(id);
      if (tech == null) {
        break missingId;
      }

      id = R.id.tech_label;
      TextView techLabel = rootView.findViewById(id);
      if (techLabel == null) {
        break missingId;
      }

      id = R.id.tel_label;
      TextView telLabel = rootView.findViewById(id);
      if (telLabel == null) {
        break missingId;
      }

      id = R.id.tel_num;
      TextView telNum = rootView.findViewById(id);
      if (telNum == null) {
        break missingId;
      }

      id = R.id.website;
      TextView website = rootView.findViewById(id);
      if (website == null) {
        break missingId;
      }

      id = R.id.website_label;
      TextView websiteLabel = rootView.findViewById(id);
      if (websiteLabel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the root of rootView
      // to be a LinearLayout.
      return new ContactBinding((LinearLayout) rootView, addr, addrLabel, companyName,
          companyNameLabel, image, sales, salesLabel, tech, techLabel, telLabel, telNum, website,
          websiteLabel);
    }
    // getResourceName turns the int id into the package:type/entry form, so the message ends with
    // something like id/tech after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
