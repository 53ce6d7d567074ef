/*
 * Inflates or binds the NFC-disabled layout, keeping its root LinearLayout and its one settings
 * Button. Both inflate overloads end in bind, which needs that button to be present and otherwise
 * throws, naming its resource.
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
 * View binding over layout ypay_nfc_disabled_layout: the views of that layout that its callers use.
 */
public final class YpayNfcDisabledLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ypaySettingsButton;

  private YpayNfcDisabledLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button ypaySettingsButton) {
    this.rootView = rootView;
    this.ypaySettingsButton = ypaySettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayNfcDisabledLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is left detached, with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayNfcDisabledLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ypay_nfc_disabled_layout, parent, false);
    // The root is added to the parent here rather than by the inflater, so attachToParent true
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayNfcDisabledLayoutBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // With a single required view, reaching the break always means ypaySettingsButton was not
    // found, so id names it.
    missingId: {
      id = R.id.ypaySettingsButton;
      Button ypaySettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (ypaySettingsButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new YpayNfcDisabledLayoutBinding((LinearLayout) rootView,
          ypaySettingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
