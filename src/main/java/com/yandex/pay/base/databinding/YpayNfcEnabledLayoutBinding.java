/*
 * Inflates or binds the NFC-enabled layout, keeping its root LinearLayout, the message TextView
 * and the progress ImageView. Both inflate overloads end in bind. bind looks up the message first
 * and the image second, so when both are absent the thrown error names the message.
 */
package com.yandex.pay.base.databinding;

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

/**
 * View binding over layout ypay_nfc_enabled_layout: the views of that layout that its callers use.
 */
public final class YpayNfcEnabledLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ypayMessage;

  @NonNull
  public final ImageView ypayProgressImage;

  private YpayNfcEnabledLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ypayMessage,
      @NonNull ImageView ypayProgressImage) {
    this.rootView = rootView;
    this.ypayMessage = ypayMessage;
    this.ypayProgressImage = ypayProgressImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayNfcEnabledLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, the same as passing null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayNfcEnabledLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ypay_nfc_enabled_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayNfcEnabledLayoutBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ypayMessage;
      TextView ypayMessage = ViewBindings.findChildViewById(rootView, id);
      if (ypayMessage == null) {
        break missingId;
      }

      // Reached only once the message is found; id is overwritten so that a missing image is the
      // one reported.
      id = R.id.ypayProgressImage;
      ImageView ypayProgressImage = ViewBindings.findChildViewById(rootView, id);
      if (ypayProgressImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new YpayNfcEnabledLayoutBinding((LinearLayout) rootView,
          ypayMessage,
          ypayProgressImage);
    }
    // getResourceName turns the id into its package:type/name form for the message, here the name
    // of the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
