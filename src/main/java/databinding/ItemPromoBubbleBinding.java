/*
 * Binds item_promo_bubble: inflate builds the tree under a FrameLayout root and bind resolves
 * eight required children, a ShimmerBlurView, four ImageViews, an MtsPaySdkUiKitBadge and two
 * TextViews, in field order, then passes them to the private constructor that fills the final
 * fields. A binding exists only if all eight are found with the expected classes; otherwise bind
 * throws. Callers reach the views through the public fields and the root through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.MtsPaySdkUiKitBadge;
import ru.telvolin.paysdkuikit.granat.button.ShimmerBlurView;

/**
 * View binding over layout item_promo_bubble: the views of that layout that its callers use.
 */
public final class ItemPromoBubbleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ShimmerBlurView from the UI kit; like every field here it is set once and is never null once
   * bind succeeds.
   */
  @NonNull
  public final ShimmerBlurView mtsPaySdkUiKitBubbleShimmer;

  @NonNull
  public final ImageView mtsPaySdkUiKitBubbleImageBase;

  /**
   * A required view of its own, apart from mtsPaySdkUiKitBubbleImageBase; both ids must exist in
   * the layout.
   */
  @NonNull
  public final ImageView mtsPaySdkUiKitBubbleImageBaseBottomRight;

  @NonNull
  public final ImageView mtsPaySdkUiKitBubbleImageCard;

  @NonNull
  public final ImageView mtsPaySdkUiKitBubbleImageCardType;

  /**
   * The badge class comes from the UI kit, so a view of another class under this id fails the
   * lookup with ClassCastException.
   */
  @NonNull
  public final MtsPaySdkUiKitBadge mtsPaySdkUiKitBubbleBadgePromo;

  @NonNull
  public final TextView mtsPaySdkUiKitBubbleTitle;

  @NonNull
  public final TextView mtsPaySdkUiKitBubbleSubtitle;

  private ItemPromoBubbleBinding(@NonNull FrameLayout rootView,
      @NonNull ShimmerBlurView mtsPaySdkUiKitBubbleShimmer,
      @NonNull ImageView mtsPaySdkUiKitBubbleImageBase,
      @NonNull ImageView mtsPaySdkUiKitBubbleImageBaseBottomRight,
      @NonNull ImageView mtsPaySdkUiKitBubbleImageCard,
      @NonNull ImageView mtsPaySdkUiKitBubbleImageCardType,
      @NonNull MtsPaySdkUiKitBadge mtsPaySdkUiKitBubbleBadgePromo,
      @NonNull TextView mtsPaySdkUiKitBubbleTitle,
      @NonNull TextView mtsPaySdkUiKitBubbleSubtitle) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitBubbleShimmer = mtsPaySdkUiKitBubbleShimmer;
    this.mtsPaySdkUiKitBubbleImageBase = mtsPaySdkUiKitBubbleImageBase;
    this.mtsPaySdkUiKitBubbleImageBaseBottomRight = mtsPaySdkUiKitBubbleImageBaseBottomRight;
    this.mtsPaySdkUiKitBubbleImageCard = mtsPaySdkUiKitBubbleImageCard;
    this.mtsPaySdkUiKitBubbleImageCardType = mtsPaySdkUiKitBubbleImageCardType;
    this.mtsPaySdkUiKitBubbleBadgePromo = mtsPaySdkUiKitBubbleBadgePromo;
    this.mtsPaySdkUiKitBubbleTitle = mtsPaySdkUiKitBubbleTitle;
    this.mtsPaySdkUiKitBubbleSubtitle = mtsPaySdkUiKitBubbleSubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromoBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromoBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned for bind; attaching happens by hand and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_promo_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromoBubbleBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Lookups run in field order and stop at the first miss: if the five views from the shimmer to
    // mtsPaySdkUiKitBubbleImageCardType are found but the badge is not, id holds
    // R.id.mtsPaySdkUiKitBubbleBadgePromo, the title and subtitle are never searched, and the
    // exception names the badge.
    missingId: {
      id = R.id.mtsPaySdkUiKitBubbleShimmer;
      ShimmerBlurView mtsPaySdkUiKitBubbleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBubbleShimmer == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBubbleImageBase;
      ImageView mtsPaySdkUiKitBubbleImageBase = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBubbleImageBase == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBubbleImageBaseBottomRight;
      ImageView mtsPaySdkUiKitBubbleImageBaseBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBubbleImageBaseBottomRight == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBubbleImageCard;
      ImageView mtsPaySdkUiKitBubbleImageCard = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBubbleImageCard == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBubbleImageCardType;
      ImageView mtsPaySdkUiKitBubbleImageCardType = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBubbleImageCardType == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBubbleBadgePromo;
      MtsPaySdkUiKitBadge mtsPaySdkUiKitBubbleBadgePromo = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBubbleBadgePromo == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBubbleTitle;
      TextView mtsPaySdkUiKitBubbleTitle = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBubbleTitle == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBubbleSubtitle;
      TextView mtsPaySdkUiKitBubbleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBubbleSubtitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; swapping two ImageViews or
      // the two TextViews would still compile yet bind the wrong views to the fields.
      return new ItemPromoBubbleBinding((FrameLayout) rootView,
          mtsPaySdkUiKitBubbleShimmer,
          mtsPaySdkUiKitBubbleImageBase,
          mtsPaySdkUiKitBubbleImageBaseBottomRight,
          mtsPaySdkUiKitBubbleImageCard,
          mtsPaySdkUiKitBubbleImageCardType,
          mtsPaySdkUiKitBubbleBadgePromo,
          mtsPaySdkUiKitBubbleTitle,
          mtsPaySdkUiKitBubbleSubtitle);
    }
    // Reached only after a break; the full resource name of id goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
