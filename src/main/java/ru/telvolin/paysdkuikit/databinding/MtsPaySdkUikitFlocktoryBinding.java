/*
 * Binds one inflated layout with a LinearLayout root that holds a left image, a counter image, top
 * and bottom texts, a progress bar and a button. The one- and two-argument inflate overloads both
 * go through the three-argument form. That form inflates detached, optionally adds the root to
 * parent itself, and then calls bind. bind finds the six views in declaration order and throws on
 * the first one that is absent, so a returned binding always has every field set.
 */
package ru.telvolin.paysdkuikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;

/**
 * View binding over layout mts_pay_sdk_uikit_flocktory: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitFlocktoryBinding implements ViewBinding {
  /**
   * Holds the view bind was given, cast to LinearLayout; a root of another type makes bind throw
   * ClassCastException after all six lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mtsPaySdkUiKitFlocktoryLeftImage;

  @NonNull
  public final ImageView mtsPaySdkUiKitFlocktoryCounterImage;

  @NonNull
  public final TextView mtsPaySdkUiKitFlocktoryTextTop;

  @NonNull
  public final TextView mtsPaySdkUiKitFlocktoryTextBottom;

  @NonNull
  public final ProgressBar mtsPaySdkUiKitFlocktoryProgress;

  /**
   * Typed as the kit's own button class. bind's generic lookup casts to it on assignment, so a
   * view of another class under this id throws ClassCastException.
   */
  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkUiKitFlocktoryButton;

  /**
   * Private, so bind, which passes only views it found, is the single way to get an instance.
   */
  private MtsPaySdkUikitFlocktoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mtsPaySdkUiKitFlocktoryLeftImage,
      @NonNull ImageView mtsPaySdkUiKitFlocktoryCounterImage,
      @NonNull TextView mtsPaySdkUiKitFlocktoryTextTop,
      @NonNull TextView mtsPaySdkUiKitFlocktoryTextBottom,
      @NonNull ProgressBar mtsPaySdkUiKitFlocktoryProgress,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkUiKitFlocktoryButton) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitFlocktoryLeftImage = mtsPaySdkUiKitFlocktoryLeftImage;
    this.mtsPaySdkUiKitFlocktoryCounterImage = mtsPaySdkUiKitFlocktoryCounterImage;
    this.mtsPaySdkUiKitFlocktoryTextTop = mtsPaySdkUiKitFlocktoryTextTop;
    this.mtsPaySdkUiKitFlocktoryTextBottom = mtsPaySdkUiKitFlocktoryTextBottom;
    this.mtsPaySdkUiKitFlocktoryProgress = mtsPaySdkUiKitFlocktoryProgress;
    this.mtsPaySdkUiKitFlocktoryButton = mtsPaySdkUiKitFlocktoryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitFlocktoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching leaves the root without parent-derived LayoutParams until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitFlocktoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes inflate return this layout's root, which bind requires; passing
    // parent still shapes the root's LayoutParams for it.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_flocktory, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitFlocktoryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitFlocktoryBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id is assigned before each search, so leaving this block by break carries the id of the
    // first view not found.
    missingId: {
      id = R.id.mtsPaySdkUiKitFlocktoryLeftImage;
      ImageView mtsPaySdkUiKitFlocktoryLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitFlocktoryLeftImage == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitFlocktoryCounterImage;
      ImageView mtsPaySdkUiKitFlocktoryCounterImage = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitFlocktoryCounterImage == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitFlocktoryTextTop;
      TextView mtsPaySdkUiKitFlocktoryTextTop = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitFlocktoryTextTop == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitFlocktoryTextBottom;
      TextView mtsPaySdkUiKitFlocktoryTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitFlocktoryTextBottom == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitFlocktoryProgress;
      ProgressBar mtsPaySdkUiKitFlocktoryProgress = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitFlocktoryProgress == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitFlocktoryButton;
      MtsPaySdkUiKitButton mtsPaySdkUiKitFlocktoryButton = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitFlocktoryButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root is cast only at this point.
      return new MtsPaySdkUikitFlocktoryBinding((LinearLayout) rootView,
          mtsPaySdkUiKitFlocktoryLeftImage,
          mtsPaySdkUiKitFlocktoryCounterImage,
          mtsPaySdkUiKitFlocktoryTextTop,
          mtsPaySdkUiKitFlocktoryTextBottom,
          mtsPaySdkUiKitFlocktoryProgress,
          mtsPaySdkUiKitFlocktoryButton);
    }
    // Example: a layout missing just the button passes five lookups and breaks at the sixth. id
    // then equals R.id.mtsPaySdkUiKitFlocktoryButton, and the message ends in
    // id/mtsPaySdkUiKitFlocktoryButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
