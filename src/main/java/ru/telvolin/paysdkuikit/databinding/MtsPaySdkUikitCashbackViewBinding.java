/*
 * Holds direct references to the views of one inflated cashback layout whose root is a
 * LinearLayout: a description icon and text, a balance text, two cashback buttons and a warning
 * text. Callers can use these fields without repeating id lookups. The one- and two-argument
 * inflate overloads both go through the three-argument form. That form inflates without attaching,
 * attaches by hand if asked, and passes the root to bind. bind looks up each required view in a
 * fixed order and either builds the binding or throws, naming the first id it could not find.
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
import ru.telvolin.paysdkuikit.cashback.MtsPaySdkUiKitCashbackButton;

/**
 * View binding over layout mts_pay_sdk_uikit_cashback_view: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitCashbackViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout, so a layout whose root
   * is another type fails with ClassCastException once every child has been found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mtsPaySdkUiKitCashbackImageViewDescriptionIcon;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView mtsPaySdkUiKitCashbackBadgeBalance;

  @NonNull
  public final MtsPaySdkUiKitCashbackButton mtsPaySdkUiKitCashbackButtonCharging;

  @NonNull
  public final MtsPaySdkUiKitCashbackButton mtsPaySdkUiKitCashbackButtonWithdrawal;

  @NonNull
  public final TextView warningMessage;

  /**
   * Private, so instances come only from bind, which passes views it has already checked are
   * non-null.
   */
  private MtsPaySdkUikitCashbackViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mtsPaySdkUiKitCashbackImageViewDescriptionIcon,
      @NonNull TextView tvDescription,
      @NonNull TextView mtsPaySdkUiKitCashbackBadgeBalance,
      @NonNull MtsPaySdkUiKitCashbackButton mtsPaySdkUiKitCashbackButtonCharging,
      @NonNull MtsPaySdkUiKitCashbackButton mtsPaySdkUiKitCashbackButtonWithdrawal,
      @NonNull TextView warningMessage) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitCashbackImageViewDescriptionIcon = mtsPaySdkUiKitCashbackImageViewDescriptionIcon;
    this.tvDescription = tvDescription;
    this.mtsPaySdkUiKitCashbackBadgeBalance = mtsPaySdkUiKitCashbackBadgeBalance;
    this.mtsPaySdkUiKitCashbackButtonCharging = mtsPaySdkUiKitCashbackButtonCharging;
    this.mtsPaySdkUiKitCashbackButtonWithdrawal = mtsPaySdkUiKitCashbackButtonWithdrawal;
    this.warningMessage = warningMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitCashbackViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build LayoutParams for the
    // root, so the layout's own sizing attributes are not applied until someone adds the view with
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitCashbackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and bind
    // needs that root. Passing parent still lets the root's LayoutParams be built for that
    // container.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_cashback_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitCashbackViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitCashbackViewBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each step stores its id before searching. A break therefore leaves id naming the first view
    // that was not found, and reaching the return means all six lookups succeeded.
    missingId: {
      id = R.id.mtsPaySdkUiKitCashbackImageViewDescriptionIcon;
      ImageView mtsPaySdkUiKitCashbackImageViewDescriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCashbackImageViewDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCashbackBadgeBalance;
      TextView mtsPaySdkUiKitCashbackBadgeBalance = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCashbackBadgeBalance == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCashbackButtonCharging;
      MtsPaySdkUiKitCashbackButton mtsPaySdkUiKitCashbackButtonCharging = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCashbackButtonCharging == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCashbackButtonWithdrawal;
      MtsPaySdkUiKitCashbackButton mtsPaySdkUiKitCashbackButtonWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCashbackButtonWithdrawal == null) {
        break missingId;
      }

      id = R.id.warningMessage;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      return new MtsPaySdkUikitCashbackViewBinding((LinearLayout) rootView,
          mtsPaySdkUiKitCashbackImageViewDescriptionIcon,
          tvDescription,
          mtsPaySdkUiKitCashbackBadgeBalance,
          mtsPaySdkUiKitCashbackButtonCharging,
          mtsPaySdkUiKitCashbackButtonWithdrawal,
          warningMessage);
    }
    // For example, if the layout lacks tvDescription, the icon lookup succeeds and the next one
    // breaks with id set to R.id.tvDescription. The message then ends in id/tvDescription, in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
