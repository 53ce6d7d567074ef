/*
 * Binds layout ypay_fragment_addcard, whose root is an InterceptTouchConstraintLayout, to six
 * required child views: back button, card input, state text, error text, pulse and button. Both
 * inflate overloads end in bind, which looks each id up in a fixed order and stops at the first
 * one that is absent, so one call either returns a binding with every field set or throws.
 */
package com.yandex.pay.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.yandex.pay.base.presentation.views.buttons.BackButtonView;
import com.yandex.pay.base.presentation.views.cardbinding.CardInputView;
import com.yandex.pay.base.presentation.views.popup.InterceptTouchConstraintLayout;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_addcard: the views of that layout that its callers use.
 */
public final class YpayFragmentAddcardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the layout's actual root class.
   */
  @NonNull
  private final InterceptTouchConstraintLayout rootView;

  @NonNull
  public final BackButtonView ypayBackButton;

  @NonNull
  public final CardInputView cardInputView;

  @NonNull
  public final TextView ypayCardInputStateTextView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final View pulse;

  @NonNull
  public final View button;

  private YpayFragmentAddcardBinding(@NonNull InterceptTouchConstraintLayout rootView,
      @NonNull BackButtonView ypayBackButton,
      @NonNull CardInputView cardInputView,
      @NonNull TextView ypayCardInputStateTextView,
      @NonNull TextView errorText,
      @NonNull View pulse,
      @NonNull View button) {
    this.rootView = rootView;
    this.ypayBackButton = ypayBackButton;
    this.cardInputView = cardInputView;
    this.ypayCardInputStateTextView = ypayCardInputStateTextView;
    this.errorText = errorText;
    this.pulse = pulse;
    this.button = button;
  }

  @Override
  @NonNull
  public InterceptTouchConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentAddcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentAddcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, which bind needs; the
    // root is attached by hand only when the caller asks for it.
    View root = inflater.inflate(R.layout.ypay_fragment_addcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentAddcardBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each lookup sets id before it searches, so a break out of this block leaves id on the view
    // that was not found; for example, if pulse is missing, the later button lookup never runs and
    // the message names pulse.
    missingId: {
      id = R.id.ypayBackButton;
      BackButtonView ypayBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayBackButton == null) {
        break missingId;
      }

      id = R.id.cardInputView;
      CardInputView cardInputView = ViewBindings.findChildViewById(rootView, id);
      if (cardInputView == null) {
        break missingId;
      }

      id = R.id.ypayCardInputStateTextView;
      TextView ypayCardInputStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (ypayCardInputStateTextView == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.pulse;
      View pulse = ViewBindings.findChildViewById(rootView, id);
      if (pulse == null) {
        break missingId;
      }

      id = R.id.button;
      View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is some other view type.
      return new YpayFragmentAddcardBinding((InterceptTouchConstraintLayout) rootView,
          ypayBackButton,
          cardInputView,
          ypayCardInputStateTextView,
          errorText,
          pulse,
          button);
    }
    // getResourceName gives the package-qualified name of the id, so the message shows the id's
    // resource name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
