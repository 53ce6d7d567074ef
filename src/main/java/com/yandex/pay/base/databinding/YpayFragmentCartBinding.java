/*
 * Binds layout ypay_fragment_cart: a LinearLayout root holding a header text, a RecyclerView, a
 * summary view, a pay button and a checkout button. inflate produces the view tree, and bind
 * collects the five children by id in that order, so a successful bind guarantees all five are
 * present and a failed one reports the first missing id.
 */
package com.yandex.pay.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_cart: the views of that layout that its callers use.
 */
public final class YpayFragmentCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * summary and the two buttons are held as plain View, so callers that need a narrower type must
   * cast them.
   */
  @NonNull
  public final View summary;

  @NonNull
  public final View ypayPayButton;

  @NonNull
  public final View ypayCheckoutButton;

  private YpayFragmentCartBinding(@NonNull LinearLayout rootView,
      @NonNull TextView header,
      @NonNull RecyclerView recyclerView,
      @NonNull View summary,
      @NonNull View ypayPayButton,
      @NonNull View ypayCheckoutButton) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
    this.summary = summary;
    this.ypayPayButton = ypayPayButton;
    this.ypayCheckoutButton = ypayCheckoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed while attachToRoot is false, so the inflated root can take its layout
    // params from parent, yet it is added to parent only when attachToParent is set.
    View root = inflater.inflate(R.layout.ypay_fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentCartBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // A labelled block with break takes the place of nested ifs: any failed lookup jumps straight
    // past the constructor to the error code, with id set to that view's id.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.summary;
      View summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.ypayPayButton;
      View ypayPayButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayPayButton == null) {
        break missingId;
      }

      id = R.id.ypayCheckoutButton;
      View ypayCheckoutButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayCheckoutButton == null) {
        break missingId;
      }

      return new YpayFragmentCartBinding((LinearLayout) rootView,
          header,
          recyclerView,
          summary,
          ypayPayButton,
          ypayCheckoutButton);
    }
    // Reached only after a break, so id here is the first of the five ids that had no view, and
    // the exception carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
