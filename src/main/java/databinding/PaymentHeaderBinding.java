/*
 * Connects the payment header layout to typed fields for its description text and animated switch.
 * All inflate overloads funnel into bind. bind resolves the two views by id, description first,
 * and either returns the holder or throws, naming the first absent id.
 */
package databinding;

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
import ru.telvolin.paysdkuikit.MtsPaySdkUiKitAnimatedSwitchView;

/**
 * View binding over layout payment_header: the views of that layout that its callers use.
 */
public final class PaymentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final MtsPaySdkUiKitAnimatedSwitchView switchButton;

  private PaymentHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText,
      @NonNull MtsPaySdkUiKitAnimatedSwitchView switchButton) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.switchButton = switchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment; the caller must add
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the layout root as the returned view; with attach set to true the inflater would
    // return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.payment_header, parent, false);
    // Only here is parent dereferenced, so a null parent is allowed exactly when this is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static PaymentHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static PaymentHeaderBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // If the description text is absent, the switch is never searched for and the message names
    // the description id.
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.switchButton;
      MtsPaySdkUiKitAnimatedSwitchView switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      return new PaymentHeaderBinding((LinearLayout) rootView,
          descriptionText,
          switchButton);
    }
    // Reached only through a break; id is the description or the switch id, whichever failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
