/*
 * Wraps a layout whose root is a LinearLayout and finds its title view and button once, so callers
 * reach them through final fields instead of repeated lookups. Both inflate methods build the view
 * tree from the layout resource and pass its root to bind. bind looks up each required child by id
 * in a fixed order. It then either builds the binding or throws an exception naming the first id
 * it could not find.
 */
package ru.telvolin.paysdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle;

/**
 * View binding over layout mts_pay_sdk_fragment_bnpl_onboarding: the views of that layout that its callers use.
 */
public final class MtsPaySdkFragmentBnplOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaySdkUIKitViewTitle titleView;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkBnplOnboardingButtonOpenCabinet;

  private MtsPaySdkFragmentBnplOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull PaySdkUIKitViewTitle titleView,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkBnplOnboardingButtonOpenCabinet) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.mtsPaySdkBnplOnboardingButtonOpenCabinet = mtsPaySdkBnplOnboardingButtonOpenCabinet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkFragmentBnplOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the layout
    // attributes on the resource's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkFragmentBnplOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which is what bind needs. parent is still passed so that the root's layout params are built.
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.mts_pay_sdk_fragment_bnpl_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtsPaySdkFragmentBnplOnboardingBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.titleView;
      PaySdkUIKitViewTitle titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkBnplOnboardingButtonOpenCabinet;
      MtsPaySdkUiKitButton mtsPaySdkBnplOnboardingButtonOpenCabinet = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkBnplOnboardingButtonOpenCabinet == null) {
        break missingId;
      }

      return new MtsPaySdkFragmentBnplOnboardingBinding((LinearLayout) rootView,
          titleView,
          mtsPaySdkBnplOnboardingButtonOpenCabinet);
    }
    // After a break, id still holds the id whose lookup failed. For example, if the title is found
    // but the button is not, the message carries the button's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
