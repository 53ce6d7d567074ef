/*
 * Gives typed access to the views of the promo_cell layout. Each inflate overload builds the
 * layout from resources and ends in bind. bind looks up every required child by id in a fixed
 * order and builds the binding only when all of them are found; otherwise it throws and names the
 * first id that was absent. The root must be a LinearLayout, because bind casts it. Every view is
 * held in a final field that is set once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.cardview.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout promo_cell: the views of that layout that its callers use.
 */
public final class PromoCellBinding implements ViewBinding {
  /**
   * The exact view passed to bind, which getRoot hands back; every child field below was found
   * beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout badgesContainer;

  private PromoCellBinding(@NonNull LinearLayout rootView,
      @NonNull CardView imageCard,
      @NonNull ImageView image,
      @NonNull ImageView icon,
      @NonNull TextView title,
      @NonNull TextView subtitle,
      @NonNull TextView description,
      @NonNull LinearLayout badgesContainer) {
    this.rootView = rootView;
    this.imageCard = imageCard;
    this.image = image;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.description = description;
    this.badgesContainer = badgesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, so the
    // caller attaches the view and supplies those params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params for the root and
    // addView below decides attachment; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.promo_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static PromoCellBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static PromoCellBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming exactly the absent
    // view. For example, if image and title are both missing, the image step runs first and image
    // is the one reported.
    missingId: {
      id = R.id.imageCard;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.badgesContainer;
      LinearLayout badgesContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgesContainer == null) {
        break missingId;
      }

      // Casts the root, so a root of any other class throws ClassCastException instead of
      // returning a binding.
      return new PromoCellBinding((LinearLayout) rootView,
          imageCard,
          image,
          icon,
          title,
          subtitle,
          description,
          badgesContainer);
    }
    // Turns the int id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
