/*
 * Gives typed access to seven views of the small_plus_card layout: a clickable frame, a
 * background, two images, a text and two badges kept as plain View. bind looks the views up in a
 * fixed order and returns a binding only when it finds all of them. The inflate overloads inflate
 * the layout and hand its root to bind. The fields are final and set once in the private
 * constructor, so a binding does not change after bind returns.
 */
package my;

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
 * View binding over layout small_plus_card: the views of that layout that its callers use.
 */
public final class SmallPlusCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout clickableRoot;

  @NonNull
  public final View cardBackground;

  @NonNull
  public final ImageView ypayPlusCardSmallLogo;

  @NonNull
  public final ImageView subtitleIcon;

  @NonNull
  public final TextView sublineText;

  @NonNull
  public final View pointsBadge;

  @NonNull
  public final View limitBadge;

  private SmallPlusCardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout clickableRoot,
      @NonNull View cardBackground,
      @NonNull ImageView ypayPlusCardSmallLogo,
      @NonNull ImageView subtitleIcon,
      @NonNull TextView sublineText,
      @NonNull View pointsBadge,
      @NonNull View limitBadge) {
    this.rootView = rootView;
    this.clickableRoot = clickableRoot;
    this.cardBackground = cardBackground;
    this.ypayPlusCardSmallLogo = ypayPlusCardSmallLogo;
    this.subtitleIcon = subtitleIcon;
    this.sublineText = sublineText;
    this.pointsBadge = pointsBadge;
    this.limitBadge = limitBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallPlusCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallPlusCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the card's own root, and bind never receives parent
    // in its place. Attaching is done separately, and a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.small_plus_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallPlusCardBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The look-ups run from clickableRoot to limitBadge. A break leaves id on the view that
    // failed, so when both subtitleIcon and limitBadge are absent, the error names subtitleIcon.
    missingId: {
      id = R.id.clickableRoot;
      FrameLayout clickableRoot = ViewBindings.findChildViewById(rootView, id);
      if (clickableRoot == null) {
        break missingId;
      }

      id = R.id.cardBackground;
      View cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.ypayPlusCardSmallLogo;
      ImageView ypayPlusCardSmallLogo = ViewBindings.findChildViewById(rootView, id);
      if (ypayPlusCardSmallLogo == null) {
        break missingId;
      }

      id = R.id.subtitleIcon;
      ImageView subtitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (subtitleIcon == null) {
        break missingId;
      }

      id = R.id.sublineText;
      TextView sublineText = ViewBindings.findChildViewById(rootView, id);
      if (sublineText == null) {
        break missingId;
      }

      id = R.id.pointsBadge;
      View pointsBadge = ViewBindings.findChildViewById(rootView, id);
      if (pointsBadge == null) {
        break missingId;
      }

      id = R.id.limitBadge;
      View limitBadge = ViewBindings.findChildViewById(rootView, id);
      if (limitBadge == null) {
        break missingId;
      }

      // This is reached only when all seven look-ups succeed; the cast fails unless the root is a
      // LinearLayout.
      return new SmallPlusCardBinding((LinearLayout) rootView,
          clickableRoot,
          cardBackground,
          ypayPlusCardSmallLogo,
          subtitleIcon,
          sublineText,
          pointsBadge,
          limitBadge);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception text
    // names the view by its layout id rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
