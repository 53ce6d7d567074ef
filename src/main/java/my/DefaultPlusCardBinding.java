/*
 * Gives typed fields for the views of layout default_plus_card. inflate inflates the layout,
 * optionally adds it to a parent, and passes the root to bind. bind looks up each of the six
 * required children by id in a fixed order and builds the binding only when all are found.
 * Otherwise it throws, naming the first missing id. The constructor is private, so bind is the
 * only way to get an instance.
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
 * View binding over layout default_plus_card: the views of that layout that its callers use.
 */
public final class DefaultPlusCardBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose root is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ypayCardPlusLogo;

  @NonNull
  public final LinearLayout defaultContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView sublineText;

  @NonNull
  public final View pointsView;

  @NonNull
  public final ImageView stateIcon;

  private DefaultPlusCardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ypayCardPlusLogo,
      @NonNull LinearLayout defaultContainer,
      @NonNull TextView titleText,
      @NonNull TextView sublineText,
      @NonNull View pointsView,
      @NonNull ImageView stateIcon) {
    this.rootView = rootView;
    this.ypayCardPlusLogo = ypayCardPlusLogo;
    this.defaultContainer = defaultContainer;
    this.titleText = titleText;
    this.sublineText = sublineText;
    this.pointsView = pointsView;
    this.stateIcon = stateIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultPlusCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the layout unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultPlusCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout params; adding is done explicitly
    // below.
    View root = inflater.inflate(R.layout.default_plus_card, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultPlusCardBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id set to that view's id. When all six are
    // found the block returns, so the code after it runs only for a missing view.
    missingId: {
      id = R.id.ypayCardPlusLogo;
      ImageView ypayCardPlusLogo = ViewBindings.findChildViewById(rootView, id);
      if (ypayCardPlusLogo == null) {
        break missingId;
      }

      id = R.id.defaultContainer;
      LinearLayout defaultContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultContainer == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.sublineText;
      TextView sublineText = ViewBindings.findChildViewById(rootView, id);
      if (sublineText == null) {
        break missingId;
      }

      id = R.id.pointsView;
      View pointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointsView == null) {
        break missingId;
      }

      id = R.id.stateIcon;
      ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      return new DefaultPlusCardBinding((LinearLayout) rootView,
          ypayCardPlusLogo,
          defaultContainer,
          titleText,
          sublineText,
          pointsView,
          stateIcon);
    }
    // getResourceName gives the id in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
