/*
 * Wraps the refill result layout's root; the binding looks up no child views. bind does no id
 * search: it only rejects a null root and casts it to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.altavan.app.R;

/**
 * View binding over layout pay_sdk_refill_fragment_result: the views of that layout that its callers use.
 */
public final class PaySdkRefillFragmentResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PaySdkRefillFragmentResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaySdkRefillFragmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaySdkRefillFragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The addView below attaches the view when asked and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pay_sdk_refill_fragment_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaySdkRefillFragmentResultBinding bind(@NonNull View rootView) {
    // An explicit null check, since bind has no lookups that would otherwise fail on a null root.
    // The exception message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PaySdkRefillFragmentResultBinding((LinearLayout) rootView);
  }
}
