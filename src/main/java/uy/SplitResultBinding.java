/*
 * Binds layout split_result. No child views are looked up, so the binding holds only the root
 * LinearLayout. Every inflate overload ends in the three-argument one, which ends in bind.
 */
package uy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.altavan.app.R;

/**
 * View binding over layout split_result: the views of that layout that its callers use.
 */
public final class SplitResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SplitResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the inflater returns the layout's own root. It is
    // added to parent by hand only when attachToParent is true, and that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.split_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static SplitResultBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static SplitResultBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the view passed in is not a LinearLayout.
    return new SplitResultBinding((LinearLayout) rootView);
  }
}
