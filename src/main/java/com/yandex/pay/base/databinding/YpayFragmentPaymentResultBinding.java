/*
 * Binds layout ypay_fragment_payment_result: a LinearLayout root with a close image, a
 * RecyclerView and a back-to-shop button held as a plain View. inflate creates the view tree and
 * hands its root to bind, which finds the three children in that order and returns the binding
 * only if all three exist.
 */
package com.yandex.pay.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_payment_result: the views of that layout that its callers use.
 */
public final class YpayFragmentPaymentResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ypayClose;

  @NonNull
  public final RecyclerView ypayRecycler;

  @NonNull
  public final View ypayBackToShopButton;

  private YpayFragmentPaymentResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ypayClose,
      @NonNull RecyclerView ypayRecycler,
      @NonNull View ypayBackToShopButton) {
    this.rootView = rootView;
    this.ypayClose = ypayClose;
    this.ypayRecycler = ypayRecycler;
    this.ypayBackToShopButton = ypayBackToShopButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentPaymentResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no layout params come from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentPaymentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value on the layout's own root, which bind casts;
    // addView attaches it only on request.
    View root = inflater.inflate(R.layout.ypay_fragment_payment_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentPaymentResultBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each break skips the remaining lookups with id still set to the failed one; with
    // ypayRecycler absent, ypayBackToShopButton is never searched.
    missingId: {
      id = R.id.ypayClose;
      ImageView ypayClose = ViewBindings.findChildViewById(rootView, id);
      if (ypayClose == null) {
        break missingId;
      }

      id = R.id.ypayRecycler;
      RecyclerView ypayRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ypayRecycler == null) {
        break missingId;
      }

      id = R.id.ypayBackToShopButton;
      View ypayBackToShopButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayBackToShopButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new YpayFragmentPaymentResultBinding((LinearLayout) rootView,
          ypayClose,
          ypayRecycler,
          ypayBackToShopButton);
    }
    // getResourceName gives the full resource name of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
