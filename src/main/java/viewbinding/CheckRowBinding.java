/*
 * Wraps an inflated check_row layout and exposes its five child views as typed public fields.
 * inflate() creates the layout and hands its root to bind(), which looks up each required child by
 * id. bind() builds the binding only when all five are found, and otherwise throws an exception
 * naming the first missing id. getRoot() returns the layout's root as a LinearLayout.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.MtsPaySdkUiKitAnimatedSwitchView;

/**
 * View binding over layout check_row: the views of that layout that its callers use.
 */
public final class CheckRowBinding implements ViewBinding {
  /**
   * Set only from bind(), which casts the root to LinearLayout, so a layout whose root is another
   * view type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MtsPaySdkUiKitAnimatedSwitchView mtsPaySdkUiKitCheckBox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView mtsPaySdkUiKitToolTip;

  private CheckRowBinding(@NonNull LinearLayout rootView,
      @NonNull MtsPaySdkUiKitAnimatedSwitchView mtsPaySdkUiKitCheckBox,
      @NonNull ImageView image,
      @NonNull TextView title,
      @NonNull TextView subtitle,
      @NonNull ImageView mtsPaySdkUiKitToolTip) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitCheckBox = mtsPaySdkUiKitCheckBox;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
    this.mtsPaySdkUiKitToolTip = mtsPaySdkUiKitToolTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand when asked. The returned binding
    // then always wraps the layout's own root, whereas inflating with attach set to true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.check_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckRowBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The labelled block runs the lookups in a fixed order. Any missing view breaks out while id
    // still holds that view's id, so the message below names the first one absent. Only the return
    // at the end of the block skips the throw.
    missingId: {
      id = R.id.mtsPaySdkUiKitCheckBox;
      MtsPaySdkUiKitAnimatedSwitchView mtsPaySdkUiKitCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCheckBox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitToolTip;
      ImageView mtsPaySdkUiKitToolTip = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitToolTip == null) {
        break missingId;
      }

      return new CheckRowBinding((LinearLayout) rootView,
          mtsPaySdkUiKitCheckBox,
          image,
          title,
          subtitle,
          mtsPaySdkUiKitToolTip);
    }
    // getResourceName gives the full resource name, package, type and entry, which is more telling
    // in the message than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
