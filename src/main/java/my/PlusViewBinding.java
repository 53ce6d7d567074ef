/*
 * Holds typed references to three views of the plus_view layout, an icon and two texts, found once
 * so that callers need no id look-ups. Every inflate overload ends in bind. bind either builds the
 * binding or throws, naming the first required id it could not find. The root must be a
 * LinearLayout, as the cast in bind requires.
 */
package my;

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
 * View binding over layout plus_view: the views of that layout that its callers use.
 */
public final class PlusViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pointsIcon;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView limitHint;

  private PlusViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView pointsIcon,
      @NonNull TextView pointsText,
      @NonNull TextView limitHint) {
    this.rootView = rootView;
    this.pointsIcon = pointsIcon;
    this.pointsText = pointsText;
    this.limitHint = limitHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlusViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, this returns the layout's own root, which bind needs; true would
    // return parent instead. The parent still supplies layout params, and attaching is done by
    // hand. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.plus_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static PlusViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static PlusViewBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // A failed look-up breaks out with id still set to the view it sought, so the error names that
    // view.
    missingId: {
      id = R.id.pointsIcon;
      ImageView pointsIcon = ViewBindings.findChildViewById(rootView, id);
      if (pointsIcon == null) {
        break missingId;
      }

      id = R.id.pointsText;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.limitHint;
      TextView limitHint = ViewBindings.findChildViewById(rootView, id);
      if (limitHint == null) {
        break missingId;
      }

      return new PlusViewBinding((LinearLayout) rootView,
          pointsIcon,
          pointsText,
          limitHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
