/*
 * Binds a LinearLayout-rooted layout holding a banner view and a cell view, each found once by id
 * and held in final fields. Both inflate methods create the tree and delegate to bind. bind
 * searches for the banner before the cell. It returns a binding only when both are present, and
 * otherwise throws with the missing view's resource name.
 */
package ru.telvolin.paysdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoBanner;
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoCell;

/**
 * View binding over layout pay_sdk_lewis_fragment_pay: the views of that layout that its callers use.
 */
public final class PaySdkLewisFragmentPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MtsPaySdkUiKitPromoBanner mtsPaySdkLewisPromoBanner;

  @NonNull
  public final MtsPaySdkUiKitPromoCell mtsPaySdkLewisPromoCell;

  private PaySdkLewisFragmentPayBinding(@NonNull LinearLayout rootView,
      @NonNull MtsPaySdkUiKitPromoBanner mtsPaySdkLewisPromoBanner,
      @NonNull MtsPaySdkUiKitPromoCell mtsPaySdkLewisPromoCell) {
    this.rootView = rootView;
    this.mtsPaySdkLewisPromoBanner = mtsPaySdkLewisPromoBanner;
    this.mtsPaySdkLewisPromoCell = mtsPaySdkLewisPromoCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaySdkLewisFragmentPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaySdkLewisFragmentPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is kept unattached here so that bind receives it rather than parent. When
    // attachToParent is true, it is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pay_sdk_lewis_fragment_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaySdkLewisFragmentPayBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mtsPaySdkLewisPromoBanner;
      MtsPaySdkUiKitPromoBanner mtsPaySdkLewisPromoBanner = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkLewisPromoBanner == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkLewisPromoCell;
      MtsPaySdkUiKitPromoCell mtsPaySdkLewisPromoCell = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkLewisPromoCell == null) {
        break missingId;
      }

      return new PaySdkLewisFragmentPayBinding((LinearLayout) rootView,
          mtsPaySdkLewisPromoBanner,
          mtsPaySdkLewisPromoCell);
    }
    // getResourceName turns the integer id left in id into its full resource name, so the message
    // names the view, not a bare number. For example, a missing cell reports the cell's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
