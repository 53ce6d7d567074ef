/*
 * Binds the payment_snippet layout, whose root is a LinearLayout: a shimmer view, an icon, a
 * label, a text and an accessory image. inflate creates the tree and passes its root to bind. bind
 * looks up the five ids in order and throws, naming the first one absent, so a binding is never
 * partly filled.
 */
package xr;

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
 * View binding over layout payment_snippet: the views of that layout that its callers use.
 */
public final class PaymentSnippetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so bind accepts any view class under R.id.ypayShimmer.
   */
  @NonNull
  public final View ypayShimmer;

  @NonNull
  public final ImageView ypayIcon;

  @NonNull
  public final TextView ypayLabel;

  @NonNull
  public final TextView ypayText;

  /**
   * Its id constant is also used by ContactListItemViewBinding. Each binding searches only the
   * tree passed to its own bind.
   */
  @NonNull
  public final ImageView ypayAccessoryImage;

  private PaymentSnippetBinding(@NonNull LinearLayout rootView,
      @NonNull View ypayShimmer,
      @NonNull ImageView ypayIcon,
      @NonNull TextView ypayLabel,
      @NonNull TextView ypayText,
      @NonNull ImageView ypayAccessoryImage) {
    this.rootView = rootView;
    this.ypayShimmer = ypayShimmer;
    this.ypayIcon = ypayIcon;
    this.ypayLabel = ypayLabel;
    this.ypayText = ypayText;
    this.ypayAccessoryImage = ypayAccessoryImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSnippetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSnippetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params. The view is added afterwards if
    // asked, so bind always receives this layout's root.
    View root = inflater.inflate(R.layout.payment_snippet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static PaymentSnippetBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent must be non-null, as this forwards true for attachToParent.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static PaymentSnippetBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // A break leaves id at the constant just tried. For example, without the label, two lookups
    // pass and R.id.ypayLabel is named.
    missingId: {
      id = R.id.ypayShimmer;
      View ypayShimmer = ViewBindings.findChildViewById(rootView, id);
      if (ypayShimmer == null) {
        break missingId;
      }

      id = R.id.ypayIcon;
      ImageView ypayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ypayIcon == null) {
        break missingId;
      }

      id = R.id.ypayLabel;
      TextView ypayLabel = ViewBindings.findChildViewById(rootView, id);
      if (ypayLabel == null) {
        break missingId;
      }

      id = R.id.ypayText;
      TextView ypayText = ViewBindings.findChildViewById(rootView, id);
      if (ypayText == null) {
        break missingId;
      }

      id = R.id.ypayAccessoryImage;
      ImageView ypayAccessoryImage = ViewBindings.findChildViewById(rootView, id);
      if (ypayAccessoryImage == null) {
        break missingId;
      }

      return new PaymentSnippetBinding((LinearLayout) rootView,
          ypayShimmer,
          ypayIcon,
          ypayLabel,
          ypayText,
          ypayAccessoryImage);
    }
    // Converts the id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
