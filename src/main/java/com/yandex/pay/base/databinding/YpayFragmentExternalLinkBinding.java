/*
 * Binds layout ypay_fragment_external_link to its LinearLayout root and a WebView. Both inflate
 * overloads end in bind, which requires the WebView to be present and otherwise throws naming its
 * id.
 */
package com.yandex.pay.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_external_link: the views of that layout that its callers use.
 */
public final class YpayFragmentExternalLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webView;

  private YpayFragmentExternalLinkBinding(@NonNull LinearLayout rootView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller gets the detached root and must add it to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentExternalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the layout root, not parent, and that root is what
    // bind expects.
    View root = inflater.inflate(R.layout.ypay_fragment_external_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentExternalLinkBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // With a single required view, a break can only leave id on webView.
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout.
      return new YpayFragmentExternalLinkBinding((LinearLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
