/*
 * Binds the create_billing_contact layout, rooted at a LinearLayout. It holds a back button, a
 * title, phone and email fields of the imported ContactEditText type, and a main button held as a
 * plain View. inflate inflates and hands the root to bind, which looks up the five views in order
 * and throws at the first absent one.
 */
package xr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * View binding over layout create_billing_contact: the views of that layout that its callers use.
 */
public final class CreateBillingContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackButtonView ypayBackButton;

  @NonNull
  public final TextView title;

  /**
   * phone and email share the ContactEditText type but use distinct ids, so each lookup finds its
   * own view.
   */
  @NonNull
  public final ContactEditText phone;

  @NonNull
  public final ContactEditText email;

  /**
   * Typed only as View, so any view class under R.id.ypayMainButton passes bind. Callers that need
   * a narrower type must cast it.
   */
  @NonNull
  public final View ypayMainButton;

  private CreateBillingContactBinding(@NonNull LinearLayout rootView,
      @NonNull BackButtonView ypayBackButton,
      @NonNull TextView title,
      @NonNull ContactEditText phone,
      @NonNull ContactEditText email,
      @NonNull View ypayMainButton) {
    this.rootView = rootView;
    this.ypayBackButton = ypayBackButton;
    this.title = title;
    this.phone = phone;
    this.email = email;
    this.ypayMainButton = ypayMainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateBillingContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateBillingContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is this layout's root. A non-null parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.create_billing_contact, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateBillingContactBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Leaving the block with break keeps id at the failing constant. For example, a layout without
    // the email field reports R.id.email after three successful lookups.
    missingId: {
      id = R.id.ypayBackButton;
      BackButtonView ypayBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayBackButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.phone;
      ContactEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.email;
      ContactEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.ypayMainButton;
      View ypayMainButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayMainButton == null) {
        break missingId;
      }

      return new CreateBillingContactBinding((LinearLayout) rootView,
          ypayBackButton,
          title,
          phone,
          email,
          ypayMainButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
