/*
 * Binds one inflated card-entry layout with a LinearLayout root. It exposes two plain EditText
 * fields, a masked EditText, and two ImageView icons that the field names tie to the CVC. Every
 * inflate overload inflates detached, attaches to parent only when asked, and then calls bind.
 * bind searches for the five views in declaration order and either builds the binding or throws
 * naming the first id it did not find.
 */
package ru.telvolin.paysdkuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.mask.MtsPaySdkUIKitInputMaskEditText;

/**
 * View binding over layout mts_pay_sdk_uikit_input_card_v2: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitInputCardV2Binding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; a root of another type throws ClassCastException
   * after the five lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText viewCardNumber;

  @NonNull
  public final EditText viewCardDate;

  /**
   * Typed as the kit's mask edit text rather than EditText, so bind's assignment casts to that
   * class and a plain EditText under this id throws ClassCastException.
   */
  @NonNull
  public final MtsPaySdkUIKitInputMaskEditText mtsPaySdkUiKitInputCardInputCVC;

  @NonNull
  public final ImageView mtsPaySdkUiKitInputCardImageInfoCVC;

  @NonNull
  public final ImageView mtsPaySdkUiKitInputCardImageVisibleCVC;

  /**
   * Argument order must match bind's call. The two EditText arguments and the two ImageView
   * arguments would still compile if swapped but would bind the wrong fields.
   */
  private MtsPaySdkUikitInputCardV2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText viewCardNumber,
      @NonNull EditText viewCardDate,
      @NonNull MtsPaySdkUIKitInputMaskEditText mtsPaySdkUiKitInputCardInputCVC,
      @NonNull ImageView mtsPaySdkUiKitInputCardImageInfoCVC,
      @NonNull ImageView mtsPaySdkUiKitInputCardImageVisibleCVC) {
    this.rootView = rootView;
    this.viewCardNumber = viewCardNumber;
    this.viewCardDate = viewCardDate;
    this.mtsPaySdkUiKitInputCardInputCVC = mtsPaySdkUiKitInputCardInputCVC;
    this.mtsPaySdkUiKitInputCardImageInfoCVC = mtsPaySdkUiKitInputCardImageInfoCVC;
    this.mtsPaySdkUiKitInputCardImageVisibleCVC = mtsPaySdkUiKitInputCardImageVisibleCVC;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitInputCardV2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives the root no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitInputCardV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the card layout's own root for bind, while parent still shapes
    // its LayoutParams.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_input_card_v2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitInputCardV2Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitInputCardV2Binding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id is updated before each search, so a break carries the first missing id out of this block.
    missingId: {
      id = R.id.viewCardNumber;
      EditText viewCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (viewCardNumber == null) {
        break missingId;
      }

      id = R.id.viewCardDate;
      EditText viewCardDate = ViewBindings.findChildViewById(rootView, id);
      if (viewCardDate == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitInputCardInputCVC;
      MtsPaySdkUIKitInputMaskEditText mtsPaySdkUiKitInputCardInputCVC = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitInputCardInputCVC == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitInputCardImageInfoCVC;
      ImageView mtsPaySdkUiKitInputCardImageInfoCVC = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitInputCardImageInfoCVC == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitInputCardImageVisibleCVC;
      ImageView mtsPaySdkUiKitInputCardImageVisibleCVC = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitInputCardImageVisibleCVC == null) {
        break missingId;
      }

      return new MtsPaySdkUikitInputCardV2Binding((LinearLayout) rootView,
          viewCardNumber,
          viewCardDate,
          mtsPaySdkUiKitInputCardInputCVC,
          mtsPaySdkUiKitInputCardImageInfoCVC,
          mtsPaySdkUiKitInputCardImageVisibleCVC);
    }
    // Example: if the CVC visibility icon alone is missing, four lookups pass, id is
    // R.id.mtsPaySdkUiKitInputCardImageVisibleCVC, and the message ends in
    // id/mtsPaySdkUiKitInputCardImageVisibleCVC.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
