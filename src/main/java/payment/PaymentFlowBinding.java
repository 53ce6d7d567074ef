/*
 * Binds the payment_flow layout, exposing its root LinearLayout and the single required
 * paymentButtons view. inflate builds the view hierarchy and passes its root to bind. bind either
 * finds paymentButtons and builds the binding, or throws NullPointerException with the missing
 * id's resource name.
 */
package payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout payment_flow: the views of that layout that its callers use.
 */
public final class PaymentFlowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View paymentButtons;

  private PaymentFlowBinding(@NonNull LinearLayout rootView, @NonNull View paymentButtons) {
    this.rootView = rootView;
    this.paymentButtons = paymentButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, this returns the inflated root itself, which bind must receive. A
    // requested attach then goes through addView, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.payment_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentFlowBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // With one required view, the block has one exit: a missing paymentButtons breaks to the throw
    // below.
    missingId: {
      id = R.id.paymentButtons;
      View paymentButtons = ViewBindings.findChildViewById(rootView, id);
      if (paymentButtons == null) {
        break missingId;
      }

      return new PaymentFlowBinding((LinearLayout) rootView, paymentButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
