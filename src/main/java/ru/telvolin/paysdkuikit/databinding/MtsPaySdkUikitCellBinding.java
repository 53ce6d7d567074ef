/*
 * Binds one inflated list-cell layout with a LinearLayout root. It exposes an image container and
 * its card, container, plain and bottom-right badge images, four text lines, a cashback badge,
 * right-hand top and bottom texts with their container, a right icon and a progress bar.
 * Construction always goes through bind. The inflate overloads reach bind only after inflating the
 * layout and, if asked, adding it to a parent. bind tries fifteen lookups in declaration order and
 * builds the binding only when all fifteen succeed. Otherwise it throws with the name of the first
 * missing id, so a partly filled binding never exists.
 */
package ru.telvolin.paysdkuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.MtsPaySdkUiKitBadge;

/**
 * View binding over layout mts_pay_sdk_uikit_cell: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitCellBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to LinearLayout; the fifteen public fields are all
   * found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * None of the public fields is ever null: bind stops at the first failed lookup instead of
   * passing a null on.
   */
  @NonNull
  public final FrameLayout mtsPaySdkUiKitCellImageContainer;

  @NonNull
  public final ImageView mtsPaySdkUiKitCellImageViewCardImage;

  @NonNull
  public final ImageView mtsPaySdkUiKitCellImageViewContainerImage;

  @NonNull
  public final ImageView mtsPaySdkUiKitCellImageViewPlainImage;

  /**
   * Typed as the Material ShapeableImageView, so callers can reach its shape appearance without a
   * cast. A view with this id of a plain ImageView type would fail with ClassCastException inside
   * bind.
   */
  @NonNull
  public final ShapeableImageView mtsPaySdkUiKitCellImageViewBottomRightBadgeImage;

  @NonNull
  public final TextView mtsPaySdkUiKitCellTextViewTitle;

  @NonNull
  public final TextView mtsPaySdkUiKitCellTextViewSubtitle;

  @NonNull
  public final TextView mtsPaySdkUiKitCellTextViewCaption;

  @NonNull
  public final TextView mtsPaySdkUiKitCellTextViewMasterAccount;

  /**
   * findChildViewById is generic, so the assignment in bind casts to this custom badge type. A
   * view with this id of another class throws ClassCastException rather than being caught by the
   * null check.
   */
  @NonNull
  public final MtsPaySdkUiKitBadge mtsPaySdkUiKitCellBadgeCashback;

  @NonNull
  public final TextView mtsPaySdkUiKitCellTextViewRightTopText;

  /**
   * Typed as LinearLayout, which is what bind's lookup assigns for this id; a view of another
   * class under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout mtsPaySdkUiKitCellContainerRightBottomView;

  @NonNull
  public final TextView mtsPaySdkUiKitCellTextViewRightBottomText;

  @NonNull
  public final ImageView mtsPaySdkUiKitCellImageViewRightIcon;

  @NonNull
  public final ProgressBar mtsPaySdkUiKitCellProgressBar;

  /**
   * Argument order must match the call in bind. Several neighbours share a type, eight of them
   * TextView, so swapping two of them still compiles but binds the wrong views to the fields.
   */
  private MtsPaySdkUikitCellBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mtsPaySdkUiKitCellImageContainer,
      @NonNull ImageView mtsPaySdkUiKitCellImageViewCardImage,
      @NonNull ImageView mtsPaySdkUiKitCellImageViewContainerImage,
      @NonNull ImageView mtsPaySdkUiKitCellImageViewPlainImage,
      @NonNull ShapeableImageView mtsPaySdkUiKitCellImageViewBottomRightBadgeImage,
      @NonNull TextView mtsPaySdkUiKitCellTextViewTitle,
      @NonNull TextView mtsPaySdkUiKitCellTextViewSubtitle,
      @NonNull TextView mtsPaySdkUiKitCellTextViewCaption,
      @NonNull TextView mtsPaySdkUiKitCellTextViewMasterAccount,
      @NonNull MtsPaySdkUiKitBadge mtsPaySdkUiKitCellBadgeCashback,
      @NonNull TextView mtsPaySdkUiKitCellTextViewRightTopText,
      @NonNull LinearLayout mtsPaySdkUiKitCellContainerRightBottomView,
      @NonNull TextView mtsPaySdkUiKitCellTextViewRightBottomText,
      @NonNull ImageView mtsPaySdkUiKitCellImageViewRightIcon,
      @NonNull ProgressBar mtsPaySdkUiKitCellProgressBar) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitCellImageContainer = mtsPaySdkUiKitCellImageContainer;
    this.mtsPaySdkUiKitCellImageViewCardImage = mtsPaySdkUiKitCellImageViewCardImage;
    this.mtsPaySdkUiKitCellImageViewContainerImage = mtsPaySdkUiKitCellImageViewContainerImage;
    this.mtsPaySdkUiKitCellImageViewPlainImage = mtsPaySdkUiKitCellImageViewPlainImage;
    this.mtsPaySdkUiKitCellImageViewBottomRightBadgeImage = mtsPaySdkUiKitCellImageViewBottomRightBadgeImage;
    this.mtsPaySdkUiKitCellTextViewTitle = mtsPaySdkUiKitCellTextViewTitle;
    this.mtsPaySdkUiKitCellTextViewSubtitle = mtsPaySdkUiKitCellTextViewSubtitle;
    this.mtsPaySdkUiKitCellTextViewCaption = mtsPaySdkUiKitCellTextViewCaption;
    this.mtsPaySdkUiKitCellTextViewMasterAccount = mtsPaySdkUiKitCellTextViewMasterAccount;
    this.mtsPaySdkUiKitCellBadgeCashback = mtsPaySdkUiKitCellBadgeCashback;
    this.mtsPaySdkUiKitCellTextViewRightTopText = mtsPaySdkUiKitCellTextViewRightTopText;
    this.mtsPaySdkUiKitCellContainerRightBottomView = mtsPaySdkUiKitCellContainerRightBottomView;
    this.mtsPaySdkUiKitCellTextViewRightBottomText = mtsPaySdkUiKitCellTextViewRightBottomText;
    this.mtsPaySdkUiKitCellImageViewRightIcon = mtsPaySdkUiKitCellImageViewRightIcon;
    this.mtsPaySdkUiKitCellProgressBar = mtsPaySdkUiKitCellProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root bind was given, the same instance on every call. Adding or removing it
    // moves the whole cell, because every child field lies inside it.
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no LayoutParams from a container. The
    // caller sets them, or relies on those supplied when the view is later added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the cell's root instead of parent. parent is
    // still used to build LayoutParams that match it.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_cell, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, lets bind receive the cell root in both branches. parent
      // must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitCellBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Equivalent to the three-argument call with attachToParent true, so the returned binding's
    // root is already a child of parent.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitCellBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The break statements below all target this label. The code after the block runs only when a
    // lookup failed, and id then holds that lookup's resource id.
    missingId: {
      id = R.id.mtsPaySdkUiKitCellImageContainer;
      // The search covers views below rootView, not rootView itself, so the root's own id never
      // satisfies any of these lookups.
      FrameLayout mtsPaySdkUiKitCellImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellImageContainer == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellImageViewCardImage;
      ImageView mtsPaySdkUiKitCellImageViewCardImage = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellImageViewCardImage == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellImageViewContainerImage;
      ImageView mtsPaySdkUiKitCellImageViewContainerImage = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellImageViewContainerImage == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellImageViewPlainImage;
      ImageView mtsPaySdkUiKitCellImageViewPlainImage = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellImageViewPlainImage == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellImageViewBottomRightBadgeImage;
      ShapeableImageView mtsPaySdkUiKitCellImageViewBottomRightBadgeImage = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellImageViewBottomRightBadgeImage == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellTextViewTitle;
      TextView mtsPaySdkUiKitCellTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellTextViewTitle == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellTextViewSubtitle;
      TextView mtsPaySdkUiKitCellTextViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellTextViewSubtitle == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellTextViewCaption;
      TextView mtsPaySdkUiKitCellTextViewCaption = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellTextViewCaption == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellTextViewMasterAccount;
      TextView mtsPaySdkUiKitCellTextViewMasterAccount = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellTextViewMasterAccount == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellBadgeCashback;
      // The cast to the custom badge type happens on this assignment. A view of another class with
      // this id throws ClassCastException here instead of reaching the null check.
      MtsPaySdkUiKitBadge mtsPaySdkUiKitCellBadgeCashback = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellBadgeCashback == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellTextViewRightTopText;
      TextView mtsPaySdkUiKitCellTextViewRightTopText = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellTextViewRightTopText == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellContainerRightBottomView;
      LinearLayout mtsPaySdkUiKitCellContainerRightBottomView = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellContainerRightBottomView == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellTextViewRightBottomText;
      TextView mtsPaySdkUiKitCellTextViewRightBottomText = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellTextViewRightBottomText == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellImageViewRightIcon;
      ImageView mtsPaySdkUiKitCellImageViewRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellImageViewRightIcon == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCellProgressBar;
      ProgressBar mtsPaySdkUiKitCellProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCellProgressBar == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null. The cast of rootView is the last
      // check that can fail.
      return new MtsPaySdkUikitCellBinding((LinearLayout) rootView,
          mtsPaySdkUiKitCellImageContainer,
          mtsPaySdkUiKitCellImageViewCardImage,
          mtsPaySdkUiKitCellImageViewContainerImage,
          mtsPaySdkUiKitCellImageViewPlainImage,
          mtsPaySdkUiKitCellImageViewBottomRightBadgeImage,
          mtsPaySdkUiKitCellTextViewTitle,
          mtsPaySdkUiKitCellTextViewSubtitle,
          mtsPaySdkUiKitCellTextViewCaption,
          mtsPaySdkUiKitCellTextViewMasterAccount,
          mtsPaySdkUiKitCellBadgeCashback,
          mtsPaySdkUiKitCellTextViewRightTopText,
          mtsPaySdkUiKitCellContainerRightBottomView,
          mtsPaySdkUiKitCellTextViewRightBottomText,
          mtsPaySdkUiKitCellImageViewRightIcon,
          mtsPaySdkUiKitCellProgressBar);
    }
    // Example: if only the progress bar is missing, the fourteen earlier lookups pass and id is
    // R.id.mtsPaySdkUiKitCellProgressBar. The message then ends in
    // id/mtsPaySdkUiKitCellProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
