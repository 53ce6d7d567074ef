/*
 * Binds a LinearLayout-rooted layout with four required children: a title, a card input, an error
 * text and a pay button. The inflate methods build the tree and route its root through bind, so
 * every binding holds non-null references to all four. bind checks the ids in the order the fields
 * are declared and fails on the first one that is missing.
 */
package ru.telvolin.paysdk.databinding;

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
import ru.telvolin.paysdkuikit.cardinput.MtsPaySdkUiKitInputCard;
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle;

/**
 * View binding over layout mts_pay_sdk_fragment_card_input: the views of that layout that its callers use.
 */
public final class MtsPaySdkFragmentCardInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaySdkUIKitViewTitle titleView;

  @NonNull
  public final MtsPaySdkUiKitInputCard cardInput;

  @NonNull
  public final TextView error;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkCardInputButtonPay;

  private MtsPaySdkFragmentCardInputBinding(@NonNull LinearLayout rootView,
      @NonNull PaySdkUIKitViewTitle titleView,
      @NonNull MtsPaySdkUiKitInputCard cardInput,
      @NonNull TextView error,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkCardInputButtonPay) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.cardInput = cardInput;
    this.error = error;
    this.mtsPaySdkCardInputButtonPay = mtsPaySdkCardInputButtonPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkFragmentCardInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkFragmentCardInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is returned and bound. If
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.mts_pay_sdk_fragment_card_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtsPaySdkFragmentCardInputBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so breaking out of the labelled block leaves the
    // failing id in place for the error that follows.
    missingId: {
      id = R.id.titleView;
      PaySdkUIKitViewTitle titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.cardInput;
      MtsPaySdkUiKitInputCard cardInput = ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkCardInputButtonPay;
      MtsPaySdkUiKitButton mtsPaySdkCardInputButtonPay = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkCardInputButtonPay == null) {
        break missingId;
      }

      return new MtsPaySdkFragmentCardInputBinding((LinearLayout) rootView,
          titleView,
          cardInput,
          error,
          mtsPaySdkCardInputButtonPay);
    }
    // Only the first missing view is reported. For example, with the card input and the pay button
    // both absent, the loop stops at the card input and its name alone appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
