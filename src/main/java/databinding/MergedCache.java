/*
 * Binds the views of one inflated layout to typed fields. inflate turns the layout resource into a
 * view tree and hands its root to bind. bind looks up the icon and message views by id and either
 * builds the immutable holder or throws when one of them is absent. Callers that already have an
 * inflated root can pass it straight to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout pay_sdk_ui_kit_toast (the pay SDK's toast): the views that toast.CustomToast uses.
 */
public final class MergedCache implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView paySdkUiKitToastTextViewMessage;

  private MergedCache(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView paySdkUiKitToastTextViewMessage) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.paySdkUiKitToastTextViewMessage = paySdkUiKitToastTextViewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MergedCache inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergedCache inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens separately, so the returned view is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.pay_sdk_ui_kit_toast, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergedCache bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.paySdkUiKitToastTextViewMessage;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Reached only when both lookups found a view. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new MergedCache((LinearLayout) rootView, iconView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
