/*
 * Maps the title bar layout onto typed fields, mixing SDK icon buttons with plain image and text
 * views. Every inflate path ends in bind, which looks the five views up by id in declaration order
 * and builds the holder only when all are found; otherwise it throws, naming the first absent id.
 * The lookup is generic, so a view found under an id but of another class fails with
 * ClassCastException at the assignment rather than with the missing-view error.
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
 * View binding over layout mts_pay_sdk_uikit_title: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitTitleBinding implements ViewBinding {
  /**
   * Root of the title bar; bind casts the given view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MtsPaySdkUiKitIconButton paySdkUiKitTitleButtonBack;

  @NonNull
  public final ImageView paySdkUiKitTitleImageViewLogo;

  @NonNull
  public final TextView paySdkUiKitTitleTextViewTitle;

  @NonNull
  public final TextView paySdkUiKitTitleTextViewSubtitle;

  @NonNull
  public final MtsPaySdkUiKitIconButton paySdkUiKitTitleRightButton;

  /**
   * Called only from bind, after each of the five lookups returned non-null.
   */
  private MtsPaySdkUikitTitleBinding(@NonNull LinearLayout rootView,
      @NonNull MtsPaySdkUiKitIconButton paySdkUiKitTitleButtonBack,
      @NonNull ImageView paySdkUiKitTitleImageViewLogo,
      @NonNull TextView paySdkUiKitTitleTextViewTitle,
      @NonNull TextView paySdkUiKitTitleTextViewSubtitle,
      @NonNull MtsPaySdkUiKitIconButton paySdkUiKitTitleRightButton) {
    this.rootView = rootView;
    this.paySdkUiKitTitleButtonBack = paySdkUiKitTitleButtonBack;
    this.paySdkUiKitTitleImageViewLogo = paySdkUiKitTitleImageViewLogo;
    this.paySdkUiKitTitleTextViewTitle = paySdkUiKitTitleTextViewTitle;
    this.paySdkUiKitTitleTextViewSubtitle = paySdkUiKitTitleTextViewSubtitle;
    this.paySdkUiKitTitleRightButton = paySdkUiKitTitleRightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; attaching is decided just below, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_title, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitTitleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitTitleBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    missingId: {
      // The back button is checked first, so a root lacking every view reports the back button id.
      id = R.id.paySdkUiKitTitleButtonBack;
      MtsPaySdkUiKitIconButton paySdkUiKitTitleButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitTitleButtonBack == null) {
        break missingId;
      }

      id = R.id.paySdkUiKitTitleImageViewLogo;
      ImageView paySdkUiKitTitleImageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitTitleImageViewLogo == null) {
        break missingId;
      }

      id = R.id.paySdkUiKitTitleTextViewTitle;
      TextView paySdkUiKitTitleTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitTitleTextViewTitle == null) {
        break missingId;
      }

      id = R.id.paySdkUiKitTitleTextViewSubtitle;
      TextView paySdkUiKitTitleTextViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitTitleTextViewSubtitle == null) {
        break missingId;
      }

      // Last check; getting past it means all five views exist.
      id = R.id.paySdkUiKitTitleRightButton;
      MtsPaySdkUiKitIconButton paySdkUiKitTitleRightButton = ViewBindings.findChildViewById(rootView, id);
      if (paySdkUiKitTitleRightButton == null) {
        break missingId;
      }

      return new MtsPaySdkUikitTitleBinding((LinearLayout) rootView,
          paySdkUiKitTitleButtonBack,
          paySdkUiKitTitleImageViewLogo,
          paySdkUiKitTitleTextViewTitle,
          paySdkUiKitTitleTextViewSubtitle,
          paySdkUiKitTitleRightButton);
    }
    // Builds the message from the id of the view that failed, for example the logo id when only
    // the back button was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
