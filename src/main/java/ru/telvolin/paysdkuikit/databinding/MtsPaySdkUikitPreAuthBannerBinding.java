/*
 * Binds the pre-auth banner layout. The inflate overloads inflate
 * mts_pay_sdk_uikit_pre_auth_banner without attaching it, add it to the parent when asked, and
 * pass the root to bind. bind looks up the info text, the icons container and the start-auth
 * button by id, and builds the binding only if all three exist. Callers then read the public
 * fields without null checks. The fields are set once, and the binding holds no other state.
 */
package ru.telvolin.paysdkuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;

/**
 * View binding over layout mts_pay_sdk_uikit_pre_auth_banner: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitPreAuthBannerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mtsPaySdkUiKitBnplTextInfo;

  @NonNull
  public final LinearLayout mtsPaySdkUiKitIconsContainer;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkUiKitButtonStartAuth;

  /**
   * Private because only bind creates instances, after checking that each view was found.
   */
  private MtsPaySdkUikitPreAuthBannerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mtsPaySdkUiKitBnplTextInfo,
      @NonNull LinearLayout mtsPaySdkUiKitIconsContainer,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkUiKitButtonStartAuth) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitBnplTextInfo = mtsPaySdkUiKitBnplTextInfo;
    this.mtsPaySdkUiKitIconsContainer = mtsPaySdkUiKitIconsContainer;
    this.mtsPaySdkUiKitButtonStartAuth = mtsPaySdkUiKitButtonStartAuth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitPreAuthBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitPreAuthBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the layout params are built for it, but never attaches here. That keeps
    // root as the layout's own root, the view bind expects, rather than the parent that attaching
    // inflation would return.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_pre_auth_banner, parent, false);
    if (attachToParent) {
      // parent is nullable in this overload, so attachToParent true with a null parent fails here
      // with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitPreAuthBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitPreAuthBannerBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves it naming the first view not found. For
    // example, with the info text present and the icons container absent, id ends as
    // R.id.mtsPaySdkUiKitIconsContainer and the button is never searched.
    missingId: {
      id = R.id.mtsPaySdkUiKitBnplTextInfo;
      TextView mtsPaySdkUiKitBnplTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBnplTextInfo == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitIconsContainer;
      LinearLayout mtsPaySdkUiKitIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitIconsContainer == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitButtonStartAuth;
      MtsPaySdkUiKitButton mtsPaySdkUiKitButtonStartAuth = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitButtonStartAuth == null) {
        break missingId;
      }

      return new MtsPaySdkUikitPreAuthBannerBinding((LinearLayout) rootView,
          mtsPaySdkUiKitBnplTextInfo,
          mtsPaySdkUiKitIconsContainer,
          mtsPaySdkUiKitButtonStartAuth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
