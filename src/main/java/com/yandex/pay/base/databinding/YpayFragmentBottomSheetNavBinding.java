/*
 * Binds layout ypay_fragment_bottom_sheet_nav to its LinearLayout root and one
 * FragmentContainerView named container, the only required child. inflate creates the view tree
 * and passes it to bind, which throws when container is absent.
 */
package com.yandex.pay.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_bottom_sheet_nav: the views of that layout that its callers use.
 */
public final class YpayFragmentBottomSheetNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  private YpayFragmentBottomSheetNavBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentBottomSheetNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentBottomSheetNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root pointing at the layout's own root view; it is added
    // to parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.ypay_fragment_bottom_sheet_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentBottomSheetNavBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The block holds a single lookup, so a break can only leave id on container, whose resource
    // name goes into the exception below.
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another class throws ClassCastException here.
      return new YpayFragmentBottomSheetNavBinding((LinearLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
