/*
 * Gives typed access to the views of the ypay_fragment_billing_contact_list layout: a back button,
 * a RecyclerView list and a main button. Inflating creates the tree and passes it to bind. bind
 * finds those three children by id in order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException with the resource name of the first missing id. The
 * top view must be a LinearLayout, because bind casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.yandex.pay.base.presentation.views.buttons.BackButtonView;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_billing_contact_list: the views of that layout that its callers use.
 */
public final class YpayFragmentBillingContactListBinding implements ViewBinding {
  /**
   * The view given to bind, which getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackButtonView ypayBackButton;

  @NonNull
  public final RecyclerView ypayContactList;

  /**
   * Held as plain View, so whatever view carries this id in the layout is accepted, and callers
   * get only View methods without a cast.
   */
  @NonNull
  public final View ypayMainButton;

  private YpayFragmentBillingContactListBinding(@NonNull LinearLayout rootView,
      @NonNull BackButtonView ypayBackButton,
      @NonNull RecyclerView ypayContactList,
      @NonNull View ypayMainButton) {
    this.rootView = rootView;
    this.ypayBackButton = ypayBackButton;
    this.ypayContactList = ypayContactList;
    this.ypayMainButton = ypayMainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentBillingContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params for the root, so the caller attaches it and sizes it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentBillingContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; parent only supplies layout params, and attaching happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ypay_fragment_billing_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentBillingContactListBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id is written before each lookup, so after a break it names the absent view; a missing back
    // button is reported before the list.
    missingId: {
      id = R.id.ypayBackButton;
      BackButtonView ypayBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayBackButton == null) {
        break missingId;
      }

      id = R.id.ypayContactList;
      RecyclerView ypayContactList = ViewBindings.findChildViewById(rootView, id);
      if (ypayContactList == null) {
        break missingId;
      }

      id = R.id.ypayMainButton;
      View ypayMainButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayMainButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new YpayFragmentBillingContactListBinding((LinearLayout) rootView,
          ypayBackButton,
          ypayContactList,
          ypayMainButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
