/*
 * Binds the promo banner layout. The inflate overloads inflate mts_pay_sdk_uikit_promo_banner
 * without attaching it, add it to the parent on request, and hand the root to bind. bind looks up
 * the title, subtitle, right image, action button and close image by id, in that order. It builds
 * the binding only if all five exist, so callers can use the public fields without null checks.
 * The fields are set once, and the binding holds no other state.
 */
package ru.telvolin.paysdkuikit.databinding;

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
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;

/**
 * View binding over layout mts_pay_sdk_uikit_promo_banner: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitPromoBannerBinding implements ViewBinding {
  /**
   * The layout's root view. bind casts the given view to LinearLayout, so binding a root of
   * another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mtsPaySdkUiKitPromoBannerTitle;

  @NonNull
  public final TextView mtsPaySdkUiKitPromoBannerSubtitle;

  @NonNull
  public final ImageView mtsPaySdkUiKitPromoBannerRightImage;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkUiKitPromoBannerButtonAction;

  @NonNull
  public final ImageView mtsPaySdkUiKitPromoBannerButtonClose;

  private MtsPaySdkUikitPromoBannerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mtsPaySdkUiKitPromoBannerTitle,
      @NonNull TextView mtsPaySdkUiKitPromoBannerSubtitle,
      @NonNull ImageView mtsPaySdkUiKitPromoBannerRightImage,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkUiKitPromoBannerButtonAction,
      @NonNull ImageView mtsPaySdkUiKitPromoBannerButtonClose) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitPromoBannerTitle = mtsPaySdkUiKitPromoBannerTitle;
    this.mtsPaySdkUiKitPromoBannerSubtitle = mtsPaySdkUiKitPromoBannerSubtitle;
    this.mtsPaySdkUiKitPromoBannerRightImage = mtsPaySdkUiKitPromoBannerRightImage;
    this.mtsPaySdkUiKitPromoBannerButtonAction = mtsPaySdkUiKitPromoBannerButtonAction;
    this.mtsPaySdkUiKitPromoBannerButtonClose = mtsPaySdkUiKitPromoBannerButtonClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitPromoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view stays detached and its root layout params are not generated from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitPromoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so layout params are created for it, but attaches manually below. That way
    // root is the inflated view itself, which bind needs, and not the parent.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_promo_banner, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; with a null parent, addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitPromoBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitPromoBannerBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The labelled block replaces a chain of nested ifs. Each failed lookup breaks out with id
    // still naming the view just searched. For example, a missing close image leaves id as
    // R.id.mtsPaySdkUiKitPromoBannerButtonClose after the other four were found.
    missingId: {
      id = R.id.mtsPaySdkUiKitPromoBannerTitle;
      TextView mtsPaySdkUiKitPromoBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPromoBannerTitle == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitPromoBannerSubtitle;
      TextView mtsPaySdkUiKitPromoBannerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPromoBannerSubtitle == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitPromoBannerRightImage;
      ImageView mtsPaySdkUiKitPromoBannerRightImage = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPromoBannerRightImage == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitPromoBannerButtonAction;
      MtsPaySdkUiKitButton mtsPaySdkUiKitPromoBannerButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPromoBannerButtonAction == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitPromoBannerButtonClose;
      ImageView mtsPaySdkUiKitPromoBannerButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPromoBannerButtonClose == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views.
      return new MtsPaySdkUikitPromoBannerBinding((LinearLayout) rootView,
          mtsPaySdkUiKitPromoBannerTitle,
          mtsPaySdkUiKitPromoBannerSubtitle,
          mtsPaySdkUiKitPromoBannerRightImage,
          mtsPaySdkUiKitPromoBannerButtonAction,
          mtsPaySdkUiKitPromoBannerButtonClose);
    }
    // Turns the id into its full resource name for the message, and the failure is reported as
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
