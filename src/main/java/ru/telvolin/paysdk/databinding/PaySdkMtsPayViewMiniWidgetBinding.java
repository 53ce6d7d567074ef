/*
 * Binds a LinearLayout-rooted layout of ten required children: a shimmer container, two
 * LinearLayout containers, two image views, three text views and two buttons. The three inflate
 * methods all end in bind, which finds each child by id in declaration order. It returns a binding
 * with every field non-null or throws naming the first missing id. The two-argument inflate is the
 * attaching form: it adds the new root to the given parent before binding.
 */
package ru.telvolin.paysdk.databinding;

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
import com.google.android.material.imageview.ShapeableImageView;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;
import ru.telvolin.paysdkuikit.granat.button.ShimmerBlurView;

/**
 * View binding over layout pay_sdk_mts_pay_view_mini_widget: the views of that layout that its callers use.
 */
public final class PaySdkMtsPayViewMiniWidgetBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as the cast LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShimmerBlurView paySdkMiniWidgetShimmerContainer;

  @NonNull
  public final LinearLayout paySdkMiniWidgetInnerShimmerContainer;

  @NonNull
  public final ImageView paySdkMiniWidgetLeftIcon;

  @NonNull
  public final ShapeableImageView paySdkMiniWidgetLeftIconBadgeBottomRight;

  @NonNull
  public final TextView paySdkMiniWidgetTitleTextView;

  @NonNull
  public final TextView paySdkMiniWidgetSubTitleTextView;

  @NonNull
  public final TextView paySdkMiniWidgetTextViewChange;

  @NonNull
  public final LinearLayout paySdkMiniWidgetErrorContainer;

  @NonNull
  public final MtsPaySdkUiKitButton paySdkMiniWidgetErrorButton;

  @NonNull
  public final MtsPaySdkUiKitButton paySdkMiniWidgetButton;

  /**
   * Reached only from bind after all ten lookups succeed, so every field set here is non-null and
   * fixed for the life of the binding.
   */
  private PaySdkMtsPayViewMiniWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ShimmerBlurView paySdkMiniWidgetShimmerContainer,
      @NonNull LinearLayout paySdkMiniWidgetInnerShimmerContainer,
      @NonNull ImageView paySdkMiniWidgetLeftIcon,
      @NonNull ShapeableImageView paySdkMiniWidgetLeftIconBadgeBottomRight,
      @NonNull TextView paySdkMiniWidgetTitleTextView,
      @NonNull TextView paySdkMiniWidgetSubTitleTextView,
      @NonNull TextView paySdkMiniWidgetTextViewChange,
      @NonNull LinearLayout paySdkMiniWidgetErrorContainer,
      @NonNull MtsPaySdkUiKitButton paySdkMiniWidgetErrorButton,
      @NonNull MtsPaySdkUiKitButton paySdkMiniWidgetButton) {
    this.rootView = rootView;
    this.paySdkMiniWidgetShimmerContainer = paySdkMiniWidgetShimmerContainer;
    this.paySdkMiniWidgetInnerShimmerContainer = paySdkMiniWidgetInnerShimmerContainer;
    this.paySdkMiniWidgetLeftIcon = paySdkMiniWidgetLeftIcon;
    this.paySdkMiniWidgetLeftIconBadgeBottomRight = paySdkMiniWidgetLeftIconBadgeBottomRight;
    this.paySdkMiniWidgetTitleTextView = paySdkMiniWidgetTitleTextView;
    this.paySdkMiniWidgetSubTitleTextView = paySdkMiniWidgetSubTitleTextView;
    this.paySdkMiniWidgetTextViewChange = paySdkMiniWidgetTextViewChange;
    this.paySdkMiniWidgetErrorContainer = paySdkMiniWidgetErrorContainer;
    this.paySdkMiniWidgetErrorButton = paySdkMiniWidgetErrorButton;
    this.paySdkMiniWidgetButton = paySdkMiniWidgetButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaySdkMtsPayViewMiniWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout attributes on the resource's root are dropped and the
    // result stays detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaySdkMtsPayViewMiniWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because inflate would otherwise return parent, not the layout root
    // that bind needs. The manual addView gives the same attachment while keeping the returned
    // view, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pay_sdk_mts_pay_view_mini_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static PaySdkMtsPayViewMiniWidgetBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Equivalent to the three-argument form with true, so the returned binding's root is already a
    // child of parent.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static PaySdkMtsPayViewMiniWidgetBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Every lookup first stores its id, then breaks out on null, so when control leaves the block
    // id names the view that could not be found. Later lookups are skipped.
    missingId: {
      id = R.id.paySdkMiniWidgetShimmerContainer;
      ShimmerBlurView paySdkMiniWidgetShimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetShimmerContainer == null) {
        break missingId;
      }

      id = R.id.paySdkMiniWidgetInnerShimmerContainer;
      LinearLayout paySdkMiniWidgetInnerShimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetInnerShimmerContainer == null) {
        break missingId;
      }

      id = R.id.paySdkMiniWidgetLeftIcon;
      ImageView paySdkMiniWidgetLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetLeftIcon == null) {
        break missingId;
      }

      id = R.id.paySdkMiniWidgetLeftIconBadgeBottomRight;
      ShapeableImageView paySdkMiniWidgetLeftIconBadgeBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetLeftIconBadgeBottomRight == null) {
        break missingId;
      }

      id = R.id.paySdkMiniWidgetTitleTextView;
      TextView paySdkMiniWidgetTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetTitleTextView == null) {
        break missingId;
      }

      id = R.id.paySdkMiniWidgetSubTitleTextView;
      TextView paySdkMiniWidgetSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.paySdkMiniWidgetTextViewChange;
      TextView paySdkMiniWidgetTextViewChange = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetTextViewChange == null) {
        break missingId;
      }

      id = R.id.paySdkMiniWidgetErrorContainer;
      LinearLayout paySdkMiniWidgetErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetErrorContainer == null) {
        break missingId;
      }

      id = R.id.paySdkMiniWidgetErrorButton;
      MtsPaySdkUiKitButton paySdkMiniWidgetErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetErrorButton == null) {
        break missingId;
      }

      id = R.id.paySdkMiniWidgetButton;
      MtsPaySdkUiKitButton paySdkMiniWidgetButton = ViewBindings.findChildViewById(rootView, id);
      if (paySdkMiniWidgetButton == null) {
        break missingId;
      }

      // The cast happens only after all ten children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new PaySdkMtsPayViewMiniWidgetBinding((LinearLayout) rootView,
          paySdkMiniWidgetShimmerContainer,
          paySdkMiniWidgetInnerShimmerContainer,
          paySdkMiniWidgetLeftIcon,
          paySdkMiniWidgetLeftIconBadgeBottomRight,
          paySdkMiniWidgetTitleTextView,
          paySdkMiniWidgetSubTitleTextView,
          paySdkMiniWidgetTextViewChange,
          paySdkMiniWidgetErrorContainer,
          paySdkMiniWidgetErrorButton,
          paySdkMiniWidgetButton);
    }
    // The resource name is looked up from the id left by the failed lookup. For example, if both
    // buttons are absent, the search stops at the error button, which comes first, and the message
    // names only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
