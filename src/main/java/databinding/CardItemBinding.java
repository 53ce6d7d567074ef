/*
 * Binds card_item: the inflate overloads create the tree, optionally add it to a parent, and hand
 * the root to bind, which finds ypayCardItemImage, ypayCardTitle, ypayCardError and
 * optionMarkImage in that order below the LinearLayout root. The binding is returned only when all
 * four exist; otherwise bind throws naming the first one missing.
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
 * View binding over layout card_item: the views of that layout that its callers use.
 */
public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ypayCardItemImage;

  @NonNull
  public final TextView ypayCardTitle;

  /**
   * ypayCardError is required like the other views, so the layout must always contain it whatever
   * its visibility.
   */
  @NonNull
  public final TextView ypayCardError;

  @NonNull
  public final ImageView optionMarkImage;

  private CardItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ypayCardItemImage,
      @NonNull TextView ypayCardTitle,
      @NonNull TextView ypayCardError,
      @NonNull ImageView optionMarkImage) {
    this.rootView = rootView;
    this.ypayCardItemImage = ypayCardItemImage;
    this.ypayCardTitle = ypayCardTitle;
    this.ypayCardError = ypayCardError;
    this.optionMarkImage = optionMarkImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root itself is returned for bind; attaching is done by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // A break leaves id at the first missing view: if ypayCardItemImage and ypayCardTitle are
    // found but ypayCardError is not, the message names ypayCardError and optionMarkImage is never
    // searched.
    missingId: {
      id = R.id.ypayCardItemImage;
      ImageView ypayCardItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ypayCardItemImage == null) {
        break missingId;
      }

      id = R.id.ypayCardTitle;
      TextView ypayCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (ypayCardTitle == null) {
        break missingId;
      }

      id = R.id.ypayCardError;
      TextView ypayCardError = ViewBindings.findChildViewById(rootView, id);
      if (ypayCardError == null) {
        break missingId;
      }

      id = R.id.optionMarkImage;
      ImageView optionMarkImage = ViewBindings.findChildViewById(rootView, id);
      if (optionMarkImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new CardItemBinding((LinearLayout) rootView,
          ypayCardItemImage,
          ypayCardTitle,
          ypayCardError,
          optionMarkImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
