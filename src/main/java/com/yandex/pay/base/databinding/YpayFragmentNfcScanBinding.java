/*
 * Binds layout ypay_fragment_nfc_scan: a LinearLayout root with two included sub-layouts, plus an
 * enable button and a refresh button. bind finds each child in order. For each of the two
 * sub-layouts it finds the included root view and then binds it through
 * YpayNfcDisabledLayoutBinding or YpayNfcEnabledLayoutBinding, so the resulting binding holds two
 * nested bindings.
 */
package com.yandex.pay.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_nfc_scan: the views of that layout that its callers use.
 */
public final class YpayFragmentNfcScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a binding, not as a View; its root and its children are reached through it.
   */
  @NonNull
  public final YpayNfcDisabledLayoutBinding ypayDisabledLayout;

  @NonNull
  public final YpayNfcEnabledLayoutBinding ypayEnabledLayout;

  @NonNull
  public final Button ypayEnableButton;

  @NonNull
  public final Button ypayRefreshButton;

  private YpayFragmentNfcScanBinding(@NonNull LinearLayout rootView,
      @NonNull YpayNfcDisabledLayoutBinding ypayDisabledLayout,
      @NonNull YpayNfcEnabledLayoutBinding ypayEnabledLayout,
      @NonNull Button ypayEnableButton,
      @NonNull Button ypayRefreshButton) {
    this.rootView = rootView;
    this.ypayDisabledLayout = ypayDisabledLayout;
    this.ypayEnabledLayout = ypayEnabledLayout;
    this.ypayEnableButton = ypayEnableButton;
    this.ypayRefreshButton = ypayRefreshButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentNfcScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentNfcScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ypay_fragment_nfc_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentNfcScanBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress, so a break names the first missing view; the two included
    // layouts are looked up by their ids in this layout before the two buttons.
    missingId: {
      id = R.id.ypayDisabledLayout;
      View ypayDisabledLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (ypayDisabledLayoutView == null) {
        break missingId;
      }
      // Only the included root is checked for null here; what lies inside it is left to the nested
      // bind.
      YpayNfcDisabledLayoutBinding ypayDisabledLayout = YpayNfcDisabledLayoutBinding.bind(ypayDisabledLayoutView);

      id = R.id.ypayEnabledLayout;
      View ypayEnabledLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (ypayEnabledLayoutView == null) {
        break missingId;
      }
      // Same two-step lookup as above: find the included root by id, then wrap it in its own
      // binding.
      YpayNfcEnabledLayoutBinding ypayEnabledLayout = YpayNfcEnabledLayoutBinding.bind(ypayEnabledLayoutView);

      id = R.id.ypayEnableButton;
      Button ypayEnableButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayEnableButton == null) {
        break missingId;
      }

      id = R.id.ypayRefreshButton;
      Button ypayRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayRefreshButton == null) {
        break missingId;
      }

      return new YpayFragmentNfcScanBinding((LinearLayout) rootView,
          ypayDisabledLayout,
          ypayEnabledLayout,
          ypayEnableButton,
          ypayRefreshButton);
    }
    // The resource name of id goes into the message, so a missing refresh button is reported as
    // ypayRefreshButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
