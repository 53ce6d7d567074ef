/*
 * Gives typed access to the views of the snackbar_layout layout: a container, an icon, a message,
 * a divider, a text action and an icon-button action. Inflating creates the tree and hands it to
 * bind. bind finds the six children by id in a fixed order and builds the binding only when every
 * one exists. If a child is absent, bind throws a NullPointerException naming that child's
 * resource. Both actions must be present in the layout for binding to succeed, and the top view
 * must be a LinearLayout because bind casts it.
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
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitIconButton;

/**
 * View binding over layout snackbar_layout: the views of that layout that its callers use.
 */
public final class SnackbarLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, which is also what getRoot returns; it is separate from
   * paySdkUiKitSnackbarContainer, which is looked up beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout paySdkUiKitSnackbarContainer;

  @NonNull
  public final ImageView paySdkUiKitSnackbarImageViewIcon;

  @NonNull
  public final TextView paySdkUiKitSnackbarTextViewMessage;

  /**
   * Typed as plain View, so any kind of view that carries this id satisfies the binding.
   */
  @NonNull
  public final View paySdkUiKitSnackbarDivider;

  @NonNull
  public final TextView paySdkUiKitSnackBarTextViewAction;

  @NonNull
  public final MtsPaySdkUiKitIconButton paySdkUiKitSnackbarIconButtonAction;

  private SnackbarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout paySdkUiKitSnackbarContainer,
      @NonNull ImageView paySdkUiKitSnackbarImageViewIcon,
      @NonNull TextView paySdkUiKitSnackbarTextViewMessage,
      @NonNull View paySdkUiKitSnackbarDivider,
      @NonNull TextView paySdkUiKitSnackBarTextViewAction,
      @NonNull MtsPaySdkUiKitIconButton paySdkUiKitSnackbarIconButtonAction) {
    this.rootView = rootView;
    this.paySdkUiKitSnackbarContainer = paySdkUiKitSnackbarContainer;
    this.paySdkUiKitSnackbarImageViewIcon = paySdkUiKitSnackbarImageViewIcon;
    this.paySdkUiKitSnackbarTextViewMessage = paySdkUiKitSnackbarTextViewMessage;
    this.paySdkUiKitSnackbarDivider = paySdkUiKitSnackbarDivider;
    this.paySdkUiKitSnackBarTextViewAction = paySdkUiKitSnackBarTextViewAction;
    this.paySdkUiKitSnackbarIconButtonAction = paySdkUiKitSnackbarIconButtonAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params, so the caller attaches and sizes it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; parent only supplies layout params, and addView attaches
    // explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.snackbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarLayoutBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The id is stored before each lookup, so a break leaves it on the absent view. For example,
    // if the divider and the icon button are both absent, the divider is named because it is
    // checked first.
    missingId: {
      id = R.id.paySdkUiKitSnackbarContainer;
      LinearLayout paySdkUiKitSnackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitSnackbarContainer == null) {
        break missingId;
      }

      id = R.id.paySdkUiKitSnackbarImageViewIcon;
      ImageView paySdkUiKitSnackbarImageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitSnackbarImageViewIcon == null) {
        break missingId;
      }

      id = R.id.paySdkUiKitSnackbarTextViewMessage;
      TextView paySdkUiKitSnackbarTextViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitSnackbarTextViewMessage == null) {
        break missingId;
      }

      id = R.id.paySdkUiKitSnackbarDivider;
      View paySdkUiKitSnackbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitSnackbarDivider == null) {
        break missingId;
      }

      // This id is spelled SnackBar with a capital B, unlike its neighbours, and must match the
      // layout exactly as written.
      id = R.id.paySdkUiKitSnackBarTextViewAction;
      TextView paySdkUiKitSnackBarTextViewAction = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitSnackBarTextViewAction == null) {
        break missingId;
      }

      id = R.id.paySdkUiKitSnackbarIconButtonAction;
      MtsPaySdkUiKitIconButton paySdkUiKitSnackbarIconButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitSnackbarIconButtonAction == null) {
        break missingId;
      }

      // Casts the root; any class other than LinearLayout throws ClassCastException.
      return new SnackbarLayoutBinding((LinearLayout) rootView,
          paySdkUiKitSnackbarContainer,
          paySdkUiKitSnackbarImageViewIcon,
          paySdkUiKitSnackbarTextViewMessage,
          paySdkUiKitSnackbarDivider,
          paySdkUiKitSnackBarTextViewAction,
          paySdkUiKitSnackbarIconButtonAction);
    }
    // Resolves the int id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
