/*
 * Binds the content_about layout, a LinearLayout that contains an image, a text view and a
 * QMUIGroupListView from the QMUI library, and exposes the three as fields. inflate creates the
 * tree and delegates to bind, and bind can also wrap a tree built elsewhere. Every child is
 * required: bind checks image, then text, then the group list, and throws on the first one
 * missing.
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

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public final class ContentAboutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aboutImage;

  @NonNull
  public final TextView aboutText;

  /**
   * The layout must declare a QMUIGroupListView, or a subclass, at R.id.groupListView. Otherwise
   * the implicit cast in bind fails with ClassCastException.
   */
  @NonNull
  public final QMUIGroupListView groupListView;

  private ContentAboutBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageView aboutImage,
      @NonNull TextView aboutText,
      @NonNull QMUIGroupListView groupListView) {
    this.rootView = rootView;
    this.aboutImage = aboutImage;
    this.aboutText = aboutText;
    this.groupListView = groupListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is always the content's LinearLayout. It joins parent
    // only if attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.content_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAboutBinding bind(@NonNull View rootView) {
    // about_img is checked first: if both about_img and about_txt are absent, the message names
    // only about_img.
    ImageView aboutImage = rootView.findViewById(R.id.about_img);
    if (aboutImage == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.about_img);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    TextView aboutText = rootView.findViewById(R.id.about_txt);
    if (aboutText == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.about_txt);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Checked last, so the two simple views must already resolve before a missing group list is
    // reported.
    QMUIGroupListView groupListView = rootView.findViewById(R.id.groupListView);
    if (groupListView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.groupListView);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root cast runs after the child lookups, so a root that is not a LinearLayout fails only
    // once all IDs resolve.
    return new ContentAboutBinding((LinearLayout) rootView, aboutImage, aboutText, groupListView);
  }
}
