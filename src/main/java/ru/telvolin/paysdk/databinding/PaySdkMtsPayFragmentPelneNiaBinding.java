/*
 * Binds a LinearLayout-rooted layout made of a title view and a RecyclerView. The inflate methods
 * build the tree and hand its root to bind. bind finds the title, then the list, and gives up at
 * the first absent one. After that, callers use the fields without null checks.
 */
package ru.telvolin.paysdk.databinding;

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
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle;

/**
 * View binding over layout pay_sdk_mts_pay_fragment_pelne_nia: the views of that layout that its callers use.
 */
public final class PaySdkMtsPayFragmentPelneNiaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaySdkUIKitViewTitle titleView;

  @NonNull
  public final RecyclerView recyclerView;

  private PaySdkMtsPayFragmentPelneNiaBinding(@NonNull LinearLayout rootView,
      @NonNull PaySdkUIKitViewTitle titleView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaySdkMtsPayFragmentPelneNiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaySdkMtsPayFragmentPelneNiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, which bind expects. parent
    // only supplies layout params, unless attachToParent asks for addView, in which case it must
    // be non-null.
    View root = inflater.inflate(R.layout.pay_sdk_mts_pay_fragment_pelne_nia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaySdkMtsPayFragmentPelneNiaBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.titleView;
      PaySdkUIKitViewTitle titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new PaySdkMtsPayFragmentPelneNiaBinding((LinearLayout) rootView,
          titleView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
