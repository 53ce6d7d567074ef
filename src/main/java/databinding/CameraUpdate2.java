/*
 * Binds the mts_pay_sdk_uikit_button layout: inflate creates the tree under a FrameLayout root and
 * bind resolves four required children, contentContainer, textContainer, textView and progressBar,
 * in that order, into final fields set once by the private constructor. Callers then reach the
 * container, label and progress views directly, and the root through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout mts_pay_sdk_uikit_button (the content of the UI kit's MtsPaySdkUiKitButton).
 */
public final class CameraUpdate2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView textView;

  /**
   * progressBar is typed as an ImageView, not a ProgressBar; bind fails with ClassCastException if
   * the layout holds a view of another class under that id.
   */
  @NonNull
  public final ImageView progressBar;

  private CameraUpdate2(@NonNull FrameLayout rootView, @NonNull FrameLayout contentContainer,
      @NonNull LinearLayout textContainer, @NonNull TextView textView,
      @NonNull ImageView progressBar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.textContainer = textContainer;
    this.textView = textView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraUpdate2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraUpdate2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root itself is returned; the optional addView that follows
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraUpdate2 bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Stops at the first child not found: with contentContainer and textContainer present but
    // textView missing, id is R.id.textView when the block breaks and progressBar is never looked
    // up.
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new CameraUpdate2((FrameLayout) rootView, contentContainer, textContainer, textView,
          progressBar);
    }
    // Resolves the id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
