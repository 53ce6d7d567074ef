/*
 * Binds the simple init refill layout to a holder that exposes its root and one title view.
 * inflate builds the tree and passes the root to bind, which requires that single view and throws
 * with its resource name if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle;

/**
 * View binding over layout pay_sdk_refill_fragment_simple_init: the views of that layout that its callers use.
 */
public final class PaySdkRefillFragmentSimpleInitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found among the root's descendants. A view with this id that is not a PaySdkUIKitViewTitle
   * causes ClassCastException in bind.
   */
  @NonNull
  public final PaySdkUIKitViewTitle titleView;

  private PaySdkRefillFragmentSimpleInitBinding(@NonNull LinearLayout rootView,
      @NonNull PaySdkUIKitViewTitle titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaySdkRefillFragmentSimpleInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaySdkRefillFragmentSimpleInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root that bind expects. parent
    // contributes only layout params.
    View root = inflater.inflate(R.layout.pay_sdk_refill_fragment_simple_init, parent, false);
    // Reached with a null parent, this would throw on addView, so true must come with a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaySdkRefillFragmentSimpleInitBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // With only one lookup, any break means titleView was absent, so id at the throw is always
    // R.id.titleView.
    missingId: {
      id = R.id.titleView;
      PaySdkUIKitViewTitle titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new PaySdkRefillFragmentSimpleInitBinding((LinearLayout) rootView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
