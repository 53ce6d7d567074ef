/*
 * Binds layout split_view: its root LinearLayout and three required children, namely the split
 * switch, an info image and a plan selector. Every inflate overload ends in bind. bind looks each
 * child up by id and throws if any is absent, so a returned binding always holds all three views.
 */
package uy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.yandex.pay.feature.splitview.parts.list.SplitPlansAnimatedList;
import ru.altavan.app.R;

/**
 * View binding over layout split_view: the views of that layout that its callers use.
 */
public final class SplitViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat ypaySplitSwitch;

  @NonNull
  public final ImageView ypaySplitInfo;

  @NonNull
  public final SplitPlansAnimatedList planSelector;

  private SplitViewBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat ypaySplitSwitch,
      @NonNull ImageView ypaySplitInfo,
      @NonNull SplitPlansAnimatedList planSelector) {
    this.rootView = rootView;
    this.ypaySplitSwitch = ypaySplitSwitch;
    this.ypaySplitInfo = ypaySplitInfo;
    this.planSelector = planSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the returned view is the layout's root. It is added
    // to parent only when attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.split_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static SplitViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static SplitViewBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each lookup stores its id first, so a break leaves id holding the view that failed. The
    // checks run in order, so only the first missing view is reported.
    missingId: {
      id = R.id.ypaySplitSwitch;
      SwitchCompat ypaySplitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ypaySplitSwitch == null) {
        break missingId;
      }

      id = R.id.ypaySplitInfo;
      ImageView ypaySplitInfo = ViewBindings.findChildViewById(rootView, id);
      if (ypaySplitInfo == null) {
        break missingId;
      }

      id = R.id.planSelector;
      SplitPlansAnimatedList planSelector = ViewBindings.findChildViewById(rootView, id);
      if (planSelector == null) {
        break missingId;
      }

      // This is reached only when all three views were found; returning here skips the throw
      // below.
      return new SplitViewBinding((LinearLayout) rootView,
          ypaySplitSwitch,
          ypaySplitInfo,
          planSelector);
    }
    // For example, if the info image is absent, id is R.id.ypaySplitInfo and the message ends with
    // that resource's full name as getResourceName gives it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
