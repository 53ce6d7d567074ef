/*
 * Binds one inflated full-screen error layout with a LinearLayout root. It exposes an image, a
 * title text, a description text and top and bottom kit buttons. Each inflate overload ends in
 * bind after inflating detached and, if requested, adding the root to parent. bind checks the five
 * views in declaration order and either returns a fully populated binding or throws with the name
 * of the first missing id.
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
 * View binding over layout mts_pay_sdk_uikit_full_screen_error_view: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitFullScreenErrorViewBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout once all five children are found; any other root
   * type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paySdkUIKitImageView;

  @NonNull
  public final TextView paySdkUIKitTextViewMessageTitle;

  @NonNull
  public final TextView paySdkUIKitTextViewMessageDescription;

  /**
   * Both buttons share one type, so the constructor would accept them in swapped order; bind
   * passes top before bottom to match the fields.
   */
  @NonNull
  public final MtsPaySdkUiKitButton paySdkUIKitButtonTop;

  @NonNull
  public final MtsPaySdkUiKitButton paySdkUIKitButtonBottom;

  private MtsPaySdkUikitFullScreenErrorViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView paySdkUIKitImageView,
      @NonNull TextView paySdkUIKitTextViewMessageTitle,
      @NonNull TextView paySdkUIKitTextViewMessageDescription,
      @NonNull MtsPaySdkUiKitButton paySdkUIKitButtonTop,
      @NonNull MtsPaySdkUiKitButton paySdkUIKitButtonBottom) {
    this.rootView = rootView;
    this.paySdkUIKitImageView = paySdkUIKitImageView;
    this.paySdkUIKitTextViewMessageTitle = paySdkUIKitTextViewMessageTitle;
    this.paySdkUIKitTextViewMessageDescription = paySdkUIKitTextViewMessageDescription;
    this.paySdkUIKitButtonTop = paySdkUIKitButtonTop;
    this.paySdkUIKitButtonBottom = paySdkUIKitButtonBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitFullScreenErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching leave the root without LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitFullScreenErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the error layout's own root, which bind needs; passing parent
    // only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_full_screen_error_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitFullScreenErrorViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitFullScreenErrorViewBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each id is set before its search, so a break leaves id naming the first missing view, and
    // the return inside runs only when none is missing.
    missingId: {
      id = R.id.paySdkUIKitImageView;
      ImageView paySdkUIKitImageView = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUIKitImageView == null) {
        break missingId;
      }

      id = R.id.paySdkUIKitTextViewMessageTitle;
      TextView paySdkUIKitTextViewMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUIKitTextViewMessageTitle == null) {
        break missingId;
      }

      id = R.id.paySdkUIKitTextViewMessageDescription;
      TextView paySdkUIKitTextViewMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUIKitTextViewMessageDescription == null) {
        break missingId;
      }

      id = R.id.paySdkUIKitButtonTop;
      MtsPaySdkUiKitButton paySdkUIKitButtonTop = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUIKitButtonTop == null) {
        break missingId;
      }

      id = R.id.paySdkUIKitButtonBottom;
      MtsPaySdkUiKitButton paySdkUIKitButtonBottom = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUIKitButtonBottom == null) {
        break missingId;
      }

      return new MtsPaySdkUikitFullScreenErrorViewBinding((LinearLayout) rootView,
          paySdkUIKitImageView,
          paySdkUIKitTextViewMessageTitle,
          paySdkUIKitTextViewMessageDescription,
          paySdkUIKitButtonTop,
          paySdkUIKitButtonBottom);
    }
    // Example: without the description text, the image and title lookups pass, the third breaks,
    // and the message ends in id/paySdkUIKitTextViewMessageDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
