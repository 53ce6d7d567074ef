/*
 * Binds layout ypay_fragment_addcard_backend_feedback, whose binding holds only its LinearLayout
 * root. Callers either inflate the layout through inflate, which ends in bind, or pass an already
 * inflated root to bind directly.
 */
package com.yandex.pay.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_addcard_backend_feedback: the views of that layout that its callers use.
 */
public final class YpayFragmentAddcardBackendFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private YpayFragmentAddcardBackendFeedbackBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentAddcardBackendFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentAddcardBackendFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root rather than parent, and that
    // root is what bind needs.
    View root = inflater.inflate(R.layout.ypay_fragment_addcard_backend_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentAddcardBackendFeedbackBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast, since casting null succeeds, and give a
    // binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout fails here with ClassCastException.
    return new YpayFragmentAddcardBackendFeedbackBinding((LinearLayout) rootView);
  }
}
