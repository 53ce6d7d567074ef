/*
 * Gives typed access to the three views of the result_header layout: an image, a title and a
 * subtitle. The inflate overloads create the tree from resources and all pass it to bind, which
 * checks the three ids in order. bind returns a binding only when each one is found, and otherwise
 * throws with the name of the first missing id. The root must be a LinearLayout, because bind
 * casts it to one.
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
 * View binding over layout result_header: the views of that layout that its callers use.
 */
public final class ResultHeaderBinding implements ViewBinding {
  /**
   * The view passed to bind; getRoot hands it back.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private ResultHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.image = image;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params for the root, so the caller has to attach and size it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here; parent only shapes the root's layout params, and attaching needs a
    // non-null parent at addView.
    View root = inflater.inflate(R.layout.result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static ResultHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static ResultHeaderBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it still holds the view that was not found.
    // If image is missing, the message names image even when the other two are also missing.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ResultHeaderBinding((LinearLayout) rootView,
          image,
          titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
