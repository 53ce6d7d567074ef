/*
 * Binds the auth fragment layout, giving typed access to a title view, a web view and two SDK
 * buttons. inflate creates the tree and passes the root to bind. bind finds each view by id in
 * order, throws on the first one not present, and otherwise wraps the root LinearLayout.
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
import ru.telvolin.paysdkauth.presentation.WebViewAuth;
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle;

/**
 * View binding over layout pay_sdk_mts_pay_fragment_auth: the views of that layout that its callers use.
 */
public final class PaySdkMtsPayFragmentAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.title. findChildViewById returns the first match while walking the root's
   * children in order, so an earlier view with the same id elsewhere in the tree would be returned
   * instead.
   */
  @NonNull
  public final PaySdkUIKitViewTitle title;

  @NonNull
  public final WebViewAuth paySdkAuthWebView;

  @NonNull
  public final MtsPaySdkUiKitButton paySdkAuthButtonStay;

  @NonNull
  public final MtsPaySdkUiKitButton paySdkAuthButtonExit;

  private PaySdkMtsPayFragmentAuthBinding(@NonNull LinearLayout rootView,
      @NonNull PaySdkUIKitViewTitle title,
      @NonNull WebViewAuth paySdkAuthWebView,
      @NonNull MtsPaySdkUiKitButton paySdkAuthButtonStay,
      @NonNull MtsPaySdkUiKitButton paySdkAuthButtonExit) {
    this.rootView = rootView;
    this.title = title;
    this.paySdkAuthWebView = paySdkAuthWebView;
    this.paySdkAuthButtonStay = paySdkAuthButtonStay;
    this.paySdkAuthButtonExit = paySdkAuthButtonExit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaySdkMtsPayFragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaySdkMtsPayFragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, so the value handed to bind is the layout
    // root, never the parent.
    View root = inflater.inflate(R.layout.pay_sdk_mts_pay_fragment_auth, parent, false);
    // Requires a non-null parent when true, because addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaySdkMtsPayFragmentAuthBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The lookups run from title to the exit button; the first null breaks out with id naming that
    // view.
    missingId: {
      id = R.id.title;
      PaySdkUIKitViewTitle title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.paySdkAuthWebView;
      WebViewAuth paySdkAuthWebView = ViewBindings.findChildViewById(rootView, id);
      if (paySdkAuthWebView == null) {
        break missingId;
      }

      id = R.id.paySdkAuthButtonStay;
      MtsPaySdkUiKitButton paySdkAuthButtonStay = ViewBindings.findChildViewById(rootView, id);
      if (paySdkAuthButtonStay == null) {
        break missingId;
      }

      id = R.id.paySdkAuthButtonExit;
      MtsPaySdkUiKitButton paySdkAuthButtonExit = ViewBindings.findChildViewById(rootView, id);
      if (paySdkAuthButtonExit == null) {
        break missingId;
      }

      // Every lookup has succeeded here. A root that is not a LinearLayout throws
      // ClassCastException on this cast.
      return new PaySdkMtsPayFragmentAuthBinding((LinearLayout) rootView,
          title,
          paySdkAuthWebView,
          paySdkAuthButtonStay,
          paySdkAuthButtonExit);
    }
    // Turns the failing id into its resource name, so the exception says which of the four views
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
