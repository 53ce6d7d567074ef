/*
 * Gives typed access to the views of the refill layout: an info block, an amount input, a list of
 * prepared amounts, a payment block and a divider. Inflating goes through the three-argument
 * inflate, which creates the view tree and passes it to bind. bind finds each required child by
 * id, in the order the fields are declared, and constructs the binding only when all five are
 * present. A missing child stops the search at that id and raises a NullPointerException carrying
 * its resource name. The root is cast to LinearLayout, so the layout's top view has to be one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.MtsPaySdkUiKitPaymentBlock;
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextAmountInputView;
import ru.telvolin.paysdkuikit.PaySdkUiKitDivider;
import ru.telvolin.paysdkuikit.prepared.PaySdkUiKitPreparedAmountRecycler;

/**
 * View binding over layout refill: the views of that layout that its callers use.
 */
public final class RefillBinding implements ViewBinding {
  /**
   * The root view given to bind; getRoot returns it and the five child fields all lie beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout paySdkMtsPayRefillServiceInfo;

  @NonNull
  public final PaySdkUIKitEditTextAmountInputView paySdkRefillUiAmountView;

  @NonNull
  public final PaySdkUiKitPreparedAmountRecycler paySdkRefillUiPreparedAmountRecyclerView;

  @NonNull
  public final MtsPaySdkUiKitPaymentBlock mtsPaySdkPaymentBlock;

  @NonNull
  public final PaySdkUiKitDivider paySdkDividerTopContent;

  private RefillBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout paySdkMtsPayRefillServiceInfo,
      @NonNull PaySdkUIKitEditTextAmountInputView paySdkRefillUiAmountView,
      @NonNull PaySdkUiKitPreparedAmountRecycler paySdkRefillUiPreparedAmountRecyclerView,
      @NonNull MtsPaySdkUiKitPaymentBlock mtsPaySdkPaymentBlock,
      @NonNull PaySdkUiKitDivider paySdkDividerTopContent) {
    this.rootView = rootView;
    this.paySdkMtsPayRefillServiceInfo = paySdkMtsPayRefillServiceInfo;
    this.paySdkRefillUiAmountView = paySdkRefillUiAmountView;
    this.paySdkRefillUiPreparedAmountRecyclerView = paySdkRefillUiPreparedAmountRecyclerView;
    this.mtsPaySdkPaymentBlock = mtsPaySdkPaymentBlock;
    this.paySdkDividerTopContent = paySdkDividerTopContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefillBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout params are made for the root, so the caller attaches it and sizes
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching here lets the root get parent-built layout params.
    // Attachment then happens only through the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.refill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefillBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Setting id ahead of each lookup means that when a view is absent, the break leaves id at
    // that view. With the amount view and the divider both missing, the amount view is reported
    // because it is checked earlier.
    missingId: {
      id = R.id.paySdkMtsPayRefillServiceInfo;
      LinearLayout paySdkMtsPayRefillServiceInfo = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMtsPayRefillServiceInfo == null) {
        break missingId;
      }

      id = R.id.paySdkRefillUiAmountView;
      PaySdkUIKitEditTextAmountInputView paySdkRefillUiAmountView = ViewBindings.findChildViewById(rootView, id);
      if (paySdkRefillUiAmountView == null) {
        break missingId;
      }

      id = R.id.paySdkRefillUiPreparedAmountRecyclerView;
      PaySdkUiKitPreparedAmountRecycler paySdkRefillUiPreparedAmountRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paySdkRefillUiPreparedAmountRecyclerView == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkPaymentBlock;
      MtsPaySdkUiKitPaymentBlock mtsPaySdkPaymentBlock = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkPaymentBlock == null) {
        break missingId;
      }

      id = R.id.paySdkDividerTopContent;
      PaySdkUiKitDivider paySdkDividerTopContent = ViewBindings.findChildViewById(rootView, id);
      if (paySdkDividerTopContent == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new RefillBinding((LinearLayout) rootView,
          paySdkMtsPayRefillServiceInfo,
          paySdkRefillUiAmountView,
          paySdkRefillUiPreparedAmountRecyclerView,
          mtsPaySdkPaymentBlock,
          paySdkDividerTopContent);
    }
    // The numeric id becomes its resource name here, so the message names the missing view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
