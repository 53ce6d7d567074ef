/*
 * Gives typed access to the text views of the payment block layout. Inflation always delegates to
 * bind, which looks each view up by id in a fixed order and stops at the first one that is absent.
 * The holder is built only when every lookup succeeds, so no field of a returned binding is null.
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

/**
 * View binding over layout mts_pay_sdk_uikit_payment_block: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitPaymentBlockBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot. The binding adds it to no container unless an inflate
   * call asks it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mtsPaySdkUiKitPaymentBlockTitle;

  @NonNull
  public final TextView mtsPaySdkUiKitPaymentBlockServiceName;

  @NonNull
  public final TextView mtsPaySdkUiKitPaymentBlockAmount;

  @NonNull
  public final TextView mtsPaySdkUiKitPaymentBlockDescription;

  @NonNull
  public final TextView mtsPaySdkUiKitPaymentBlockCondition;

  @NonNull
  public final TextView mtsPaySdkUiKitPaymentBlockBannerNotice;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private MtsPaySdkUikitPaymentBlockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mtsPaySdkUiKitPaymentBlockTitle,
      @NonNull TextView mtsPaySdkUiKitPaymentBlockServiceName,
      @NonNull TextView mtsPaySdkUiKitPaymentBlockAmount,
      @NonNull TextView mtsPaySdkUiKitPaymentBlockDescription,
      @NonNull TextView mtsPaySdkUiKitPaymentBlockCondition,
      @NonNull TextView mtsPaySdkUiKitPaymentBlockBannerNotice) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitPaymentBlockTitle = mtsPaySdkUiKitPaymentBlockTitle;
    this.mtsPaySdkUiKitPaymentBlockServiceName = mtsPaySdkUiKitPaymentBlockServiceName;
    this.mtsPaySdkUiKitPaymentBlockAmount = mtsPaySdkUiKitPaymentBlockAmount;
    this.mtsPaySdkUiKitPaymentBlockDescription = mtsPaySdkUiKitPaymentBlockDescription;
    this.mtsPaySdkUiKitPaymentBlockCondition = mtsPaySdkUiKitPaymentBlockCondition;
    this.mtsPaySdkUiKitPaymentBlockBannerNotice = mtsPaySdkUiKitPaymentBlockBannerNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitPaymentBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitPaymentBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to create layout params. The returned root stays the layout itself,
    // and attaching is a separate step.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_payment_block, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitPaymentBlockBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitPaymentBlockBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The checks run in field order. If, say, the amount and the condition are both absent, the
    // block exits at the amount and only that id is reported.
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when rootView is not a ViewGroup.
      id = R.id.mtsPaySdkUiKitPaymentBlockTitle;
      TextView mtsPaySdkUiKitPaymentBlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPaymentBlockTitle == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitPaymentBlockServiceName;
      TextView mtsPaySdkUiKitPaymentBlockServiceName = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPaymentBlockServiceName == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitPaymentBlockAmount;
      TextView mtsPaySdkUiKitPaymentBlockAmount = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPaymentBlockAmount == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitPaymentBlockDescription;
      TextView mtsPaySdkUiKitPaymentBlockDescription = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPaymentBlockDescription == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitPaymentBlockCondition;
      TextView mtsPaySdkUiKitPaymentBlockCondition = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPaymentBlockCondition == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitPaymentBlockBannerNotice;
      TextView mtsPaySdkUiKitPaymentBlockBannerNotice = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitPaymentBlockBannerNotice == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new MtsPaySdkUikitPaymentBlockBinding((LinearLayout) rootView,
          mtsPaySdkUiKitPaymentBlockTitle,
          mtsPaySdkUiKitPaymentBlockServiceName,
          mtsPaySdkUiKitPaymentBlockAmount,
          mtsPaySdkUiKitPaymentBlockDescription,
          mtsPaySdkUiKitPaymentBlockCondition,
          mtsPaySdkUiKitPaymentBlockBannerNotice);
    }
    // Reached only through a break, so id holds the first absent view's id. Its resource name
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
