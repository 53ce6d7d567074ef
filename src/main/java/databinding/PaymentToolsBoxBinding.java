/*
 * Maps the payment tools box layout to typed fields: a LinearLayout holding text labels, two
 * recycler views, promo and banner widgets, a card input view and a checkbox. inflate creates the
 * tree and passes its root to bind. bind looks the eleven views up by id in the order they are
 * declared and builds the holder only if every one is found. An absent view stops the search at
 * once and raises a NullPointerException naming that view's resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.PaySdkUIKitCheckBox;
import ru.telvolin.paysdkuikit.PaySdkUIKitInputCardView;
import ru.telvolin.paysdkuikit.PaySdkUiKitBanner;
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoBanner;
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoCell;

/**
 * View binding over layout payment_tools_box: the views of that layout that its callers use.
 */
public final class PaymentToolsBoxBinding implements ViewBinding {
  /**
   * Root of the box; returned by getRoot and required by bind to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewChange;

  /**
   * Held as a plain RecyclerView; the binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView carousel;

  @NonNull
  public final RecyclerView tokens;

  @NonNull
  public final MtsPaySdkUiKitPromoBanner promoBanner;

  @NonNull
  public final MtsPaySdkUiKitPromoCell promoCell;

  @NonNull
  public final PaySdkUiKitBanner bannerCardTopUp;

  @NonNull
  public final PaySdkUIKitInputCardView newCardView;

  @NonNull
  public final PaySdkUIKitCheckBox checkboxSbpToken;

  @NonNull
  public final TextView textViewSbpToken;

  @NonNull
  public final TextView textViewCommission;

  /**
   * Private, so every instance comes from bind with all eleven views already verified as non-null.
   */
  private PaymentToolsBoxBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewTitle,
      @NonNull TextView textViewChange,
      @NonNull RecyclerView carousel,
      @NonNull RecyclerView tokens,
      @NonNull MtsPaySdkUiKitPromoBanner promoBanner,
      @NonNull MtsPaySdkUiKitPromoCell promoCell,
      @NonNull PaySdkUiKitBanner bannerCardTopUp,
      @NonNull PaySdkUIKitInputCardView newCardView,
      @NonNull PaySdkUIKitCheckBox checkboxSbpToken,
      @NonNull TextView textViewSbpToken,
      @NonNull TextView textViewCommission) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
    this.textViewChange = textViewChange;
    this.carousel = carousel;
    this.tokens = tokens;
    this.promoBanner = promoBanner;
    this.promoCell = promoCell;
    this.bannerCardTopUp = bannerCardTopUp;
    this.newCardView = newCardView;
    this.checkboxSbpToken = checkboxSbpToken;
    this.textViewSbpToken = textViewSbpToken;
    this.textViewCommission = textViewCommission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentToolsBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; layout params from a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentToolsBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes parent only for layout params, so the root returned here is the box
    // itself, which bind needs.
    View root = inflater.inflate(R.layout.payment_tools_box, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static PaymentToolsBoxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static PaymentToolsBoxBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Stops at the first absent view. If both promoBanner and newCardView are absent, the block
    // exits at promoBanner, newCardView is never searched, and only promoBanner's id appears in
    // the message.
    missingId: {
      id = R.id.textViewTitle;
      // The generic lookup is checked against the variable's type, so a view with this id of
      // another class throws ClassCastException here.
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewChange;
      TextView textViewChange = ViewBindings.findChildViewById(rootView, id);
      if (textViewChange == null) {
        break missingId;
      }

      id = R.id.carousel;
      RecyclerView carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.tokens;
      RecyclerView tokens = ViewBindings.findChildViewById(rootView, id);
      if (tokens == null) {
        break missingId;
      }

      id = R.id.promoBanner;
      MtsPaySdkUiKitPromoBanner promoBanner = ViewBindings.findChildViewById(rootView, id);
      if (promoBanner == null) {
        break missingId;
      }

      id = R.id.promoCell;
      MtsPaySdkUiKitPromoCell promoCell = ViewBindings.findChildViewById(rootView, id);
      if (promoCell == null) {
        break missingId;
      }

      id = R.id.bannerCardTopUp;
      PaySdkUiKitBanner bannerCardTopUp = ViewBindings.findChildViewById(rootView, id);
      if (bannerCardTopUp == null) {
        break missingId;
      }

      id = R.id.newCardView;
      PaySdkUIKitInputCardView newCardView = ViewBindings.findChildViewById(rootView, id);
      if (newCardView == null) {
        break missingId;
      }

      id = R.id.checkboxSbpToken;
      PaySdkUIKitCheckBox checkboxSbpToken = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSbpToken == null) {
        break missingId;
      }

      id = R.id.textViewSbpToken;
      TextView textViewSbpToken = ViewBindings.findChildViewById(rootView, id);
      if (textViewSbpToken == null) {
        break missingId;
      }

      id = R.id.textViewCommission;
      TextView textViewCommission = ViewBindings.findChildViewById(rootView, id);
      if (textViewCommission == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast of rootView can still
      // throw ClassCastException.
      return new PaymentToolsBoxBinding((LinearLayout) rootView,
          textViewTitle,
          textViewChange,
          carousel,
          tokens,
          promoBanner,
          promoCell,
          bannerCardTopUp,
          newCardView,
          checkboxSbpToken,
          textViewSbpToken,
          textViewCommission);
    }
    // id still holds the lookup that failed, and its resource name identifies which of the eleven
    // views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
