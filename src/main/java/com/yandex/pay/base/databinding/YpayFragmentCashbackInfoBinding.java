/*
 * Binds layout ypay_fragment_cashback_info: a LinearLayout root with a back button, a RecyclerView
 * and a main button. inflate creates the layout first and then runs bind on its root, and bind
 * finds the three children in that order and builds the binding only when each one exists.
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
import com.yandex.pay.base.presentation.views.buttons.BackButtonView;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_cashback_info: the views of that layout that its callers use.
 */
public final class YpayFragmentCashbackInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackButtonView ypayCashbackBackButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View ypayCashbackMainButton;

  private YpayFragmentCashbackInfoBinding(@NonNull LinearLayout rootView,
      @NonNull BackButtonView ypayCashbackBackButton,
      @NonNull RecyclerView recyclerView,
      @NonNull View ypayCashbackMainButton) {
    this.rootView = rootView;
    this.ypayCashbackBackButton = ypayCashbackBackButton;
    this.recyclerView = recyclerView;
    this.ypayCashbackMainButton = ypayCashbackMainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentCashbackInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the view tree comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentCashbackInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root instead of parent; addView then
    // attaches it only on request.
    View root = inflater.inflate(R.layout.ypay_fragment_cashback_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentCashbackInfoBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id is set before each search and left as it is on a break, so a layout lacking
    // ypayCashbackMainButton fails with that name after the first two lookups succeed.
    missingId: {
      id = R.id.ypayCashbackBackButton;
      BackButtonView ypayCashbackBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayCashbackBackButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ypayCashbackMainButton;
      View ypayCashbackMainButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayCashbackMainButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new YpayFragmentCashbackInfoBinding((LinearLayout) rootView,
          ypayCashbackBackButton,
          recyclerView,
          ypayCashbackMainButton);
    }
    // The id becomes its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
