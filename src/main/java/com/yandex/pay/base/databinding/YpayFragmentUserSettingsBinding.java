/*
 * Inflates or binds the user-settings layout and keeps its root LinearLayout, the settings
 * RecyclerView and the button view. Both inflate overloads end in bind. bind looks each required
 * child up by id, in order, and throws on the first one absent, so a binding that exists holds
 * every view.
 */
package com.yandex.pay.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_user_settings: the views of that layout that its callers use.
 */
public final class YpayFragmentUserSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ypaySettingsList;

  @NonNull
  public final View button;

  private YpayFragmentUserSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ypaySettingsList,
      @NonNull View button) {
    this.rootView = rootView;
    this.ypaySettingsList = ypaySettingsList;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here: the parent only supplies layout params. Attaching is
    // done below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ypay_fragment_user_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentUserSettingsBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it sought. For
    // example, a found list but a missing button leaves id as R.id.button, and the message below
    // names that resource.
    missingId: {
      id = R.id.ypaySettingsList;
      RecyclerView ypaySettingsList = ViewBindings.findChildViewById(rootView, id);
      if (ypaySettingsList == null) {
        break missingId;
      }

      id = R.id.button;
      View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root view throws
      // ClassCastException.
      return new YpayFragmentUserSettingsBinding((LinearLayout) rootView,
          ypaySettingsList,
          button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
