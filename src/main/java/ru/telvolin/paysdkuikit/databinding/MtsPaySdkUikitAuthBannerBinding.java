/*
 * Binds a LinearLayout-rooted layout whose single required child is an action button. All three
 * inflate methods build the view tree and end in bind, which finds the button by id. bind returns
 * a binding only if that lookup succeeds. The two-argument inflate is the attaching form.
 */
package ru.telvolin.paysdkuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;

/**
 * View binding over layout mts_pay_sdk_uikit_auth_banner: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitAuthBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkUiKitAuthButtonAction;

  private MtsPaySdkUikitAuthBannerBinding(@NonNull LinearLayout rootView,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkUiKitAuthButtonAction) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitAuthButtonAction = mtsPaySdkUiKitAuthButtonAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitAuthBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitAuthBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs. parent still
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_auth_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitAuthBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Same as passing true, so the root is added to parent before bind runs.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitAuthBannerBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mtsPaySdkUiKitAuthButtonAction;
      MtsPaySdkUiKitButton mtsPaySdkUiKitAuthButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitAuthButtonAction == null) {
        break missingId;
      }

      return new MtsPaySdkUikitAuthBannerBinding((LinearLayout) rootView,
          mtsPaySdkUiKitAuthButtonAction);
    }
    // With one lookup, id here is always the button's id, so the message always names the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
