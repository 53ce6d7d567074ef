/*
 * Binds the views of a billing-contact edit layout whose root is a LinearLayout. Both inflate
 * forms inflate the layout, optionally add it to a parent, and pass the root to bind. bind looks
 * up eight required children by id, in a fixed order. At the first one that is absent it throws a
 * NullPointerException naming that id's resource; otherwise it builds the binding. The constructor
 * is private and the fields are final, so a binding comes only from bind, and its views never
 * change afterwards.
 */
package xr;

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
import com.yandex.pay.base.presentation.views.buttons.BackButtonView;
import com.yandex.pay.base.presentation.views.contact.ContactEditText;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_edit_billing_contact: the views of that layout that its callers use.
 */
public final class YpayFragmentEditBillingContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackButtonView ypayBackButton;

  @NonNull
  public final TextView ypayTitle;

  @NonNull
  public final ImageView ypayRemoveIcon;

  @NonNull
  public final ContactEditText ypayNameField;

  @NonNull
  public final ContactEditText ypaySurnameField;

  @NonNull
  public final ContactEditText ypayPhoneField;

  @NonNull
  public final ContactEditText ypayEmailField;

  /**
   * Typed as plain View, so callers get only the View API for this button.
   */
  @NonNull
  public final View ypayMainButton;

  private YpayFragmentEditBillingContactBinding(@NonNull LinearLayout rootView,
      @NonNull BackButtonView ypayBackButton,
      @NonNull TextView ypayTitle,
      @NonNull ImageView ypayRemoveIcon,
      @NonNull ContactEditText ypayNameField,
      @NonNull ContactEditText ypaySurnameField,
      @NonNull ContactEditText ypayPhoneField,
      @NonNull ContactEditText ypayEmailField,
      @NonNull View ypayMainButton) {
    this.rootView = rootView;
    this.ypayBackButton = ypayBackButton;
    this.ypayTitle = ypayTitle;
    this.ypayRemoveIcon = ypayRemoveIcon;
    this.ypayNameField = ypayNameField;
    this.ypaySurnameField = ypaySurnameField;
    this.ypayPhoneField = ypayPhoneField;
    this.ypayEmailField = ypayEmailField;
    this.ypayMainButton = ypayMainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentEditBillingContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout params declared on the layout's root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentEditBillingContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent, which bind
    // needs to cast to LinearLayout. The parent is still passed so its layout params apply.
    View root = inflater.inflate(R.layout.ypay_fragment_edit_billing_contact, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentEditBillingContactBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id still holding that view's id, so the code after the
    // block reports exactly the first missing view. The return inside the block is reached only
    // when all eight are found.
    missingId: {
      id = R.id.ypayBackButton;
      BackButtonView ypayBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayBackButton == null) {
        break missingId;
      }

      id = R.id.ypayTitle;
      TextView ypayTitle = ViewBindings.findChildViewById(rootView, id);
      if (ypayTitle == null) {
        break missingId;
      }

      id = R.id.ypayRemoveIcon;
      ImageView ypayRemoveIcon = ViewBindings.findChildViewById(rootView, id);
      if (ypayRemoveIcon == null) {
        break missingId;
      }

      id = R.id.ypayNameField;
      ContactEditText ypayNameField = ViewBindings.findChildViewById(rootView, id);
      if (ypayNameField == null) {
        break missingId;
      }

      id = R.id.ypaySurnameField;
      ContactEditText ypaySurnameField = ViewBindings.findChildViewById(rootView, id);
      if (ypaySurnameField == null) {
        break missingId;
      }

      id = R.id.ypayPhoneField;
      ContactEditText ypayPhoneField = ViewBindings.findChildViewById(rootView, id);
      if (ypayPhoneField == null) {
        break missingId;
      }

      id = R.id.ypayEmailField;
      ContactEditText ypayEmailField = ViewBindings.findChildViewById(rootView, id);
      if (ypayEmailField == null) {
        break missingId;
      }

      id = R.id.ypayMainButton;
      View ypayMainButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayMainButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout. It runs only after
      // every lookup has succeeded.
      return new YpayFragmentEditBillingContactBinding((LinearLayout) rootView,
          ypayBackButton,
          ypayTitle,
          ypayRemoveIcon,
          ypayNameField,
          ypaySurnameField,
          ypayPhoneField,
          ypayEmailField,
          ypayMainButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
