/*
 * Binds a LinearLayout-rooted layout with six required children: a title view, three text views
 * and two buttons. Both inflate methods create the tree and pass its root to bind. bind looks the
 * children up in declaration order and builds the binding only when all six are found. Otherwise
 * it throws naming the first absent one, so a caller never holds a binding with a null field.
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
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle;

/**
 * View binding over layout pay_sdk_mts_pay_fragment_status: the views of that layout that its callers use.
 */
public final class PaySdkMtsPayFragmentStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaySdkUIKitViewTitle title;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkStatusButtonAction;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkStatusButtonOpenSms;

  private PaySdkMtsPayFragmentStatusBinding(@NonNull LinearLayout rootView,
      @NonNull PaySdkUIKitViewTitle title,
      @NonNull TextView titleText,
      @NonNull TextView descriptionText,
      @NonNull TextView messageText,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkStatusButtonAction,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkStatusButtonOpenSms) {
    this.rootView = rootView;
    this.title = title;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.messageText = messageText;
    this.mtsPaySdkStatusButtonAction = mtsPaySdkStatusButtonAction;
    this.mtsPaySdkStatusButtonOpenSms = mtsPaySdkStatusButtonOpenSms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaySdkMtsPayFragmentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes from the resource are not turned into layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaySdkMtsPayFragmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind casts; with
    // true, inflate would return parent instead. If attachToParent is true, parent must be
    // non-null before addView.
    View root = inflater.inflate(R.layout.pay_sdk_mts_pay_fragment_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaySdkMtsPayFragmentStatusBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Six lookups share one id variable. Whichever lookup returns null breaks out with its own id
    // still set, and the lookups after it are skipped.
    missingId: {
      id = R.id.title;
      PaySdkUIKitViewTitle title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkStatusButtonAction;
      MtsPaySdkUiKitButton mtsPaySdkStatusButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkStatusButtonAction == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkStatusButtonOpenSms;
      MtsPaySdkUiKitButton mtsPaySdkStatusButtonOpenSms = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkStatusButtonOpenSms == null) {
        break missingId;
      }

      return new PaySdkMtsPayFragmentStatusBinding((LinearLayout) rootView,
          title,
          titleText,
          descriptionText,
          messageText,
          mtsPaySdkStatusButtonAction,
          mtsPaySdkStatusButtonOpenSms);
    }
    // Only the first gap is reported. For example, if the message text and both buttons are
    // absent, the search stops at the message text, and the exception names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
