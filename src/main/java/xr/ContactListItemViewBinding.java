/*
 * Gives typed access to the seven views of the contact_list_item_view layout under a LinearLayout
 * root: two leading images, a title, two subtitles, and an edit button with its icon. inflate
 * inflates detached and then binds, and the two-argument inflate is the variant that always adds
 * the row to its parent. bind fetches the views in field order and aborts at the first missing id
 * with an exception naming it. A binding therefore either has all seven views or is never created.
 */
package xr;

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
 * View binding over layout contact_list_item_view: the views of that layout that its callers use.
 */
public final class ContactListItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same id constant as PaymentSnippetBinding.ypayAccessoryImage. Each binding resolves
   * it only within the tree it is given.
   */
  @NonNull
  public final ImageView ypayAccessoryImage;

  @NonNull
  public final ImageView ypayErrorIndicatorImage;

  @NonNull
  public final TextView ypayTitle;

  @NonNull
  public final TextView ypayFirstSubtitle;

  @NonNull
  public final TextView ypaySecondSubtitle;

  /**
   * Declared as a FrameLayout, so the view under R.id.ypayEditButton must be one, or a subclass,
   * or bind fails on the cast.
   */
  @NonNull
  public final FrameLayout ypayEditButton;

  @NonNull
  public final ImageView ypayEditIcon;

  private ContactListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ypayAccessoryImage,
      @NonNull ImageView ypayErrorIndicatorImage,
      @NonNull TextView ypayTitle,
      @NonNull TextView ypayFirstSubtitle,
      @NonNull TextView ypaySecondSubtitle,
      @NonNull FrameLayout ypayEditButton,
      @NonNull ImageView ypayEditIcon) {
    this.rootView = rootView;
    this.ypayAccessoryImage = ypayAccessoryImage;
    this.ypayErrorIndicatorImage = ypayErrorIndicatorImage;
    this.ypayTitle = ypayTitle;
    this.ypayFirstSubtitle = ypayFirstSubtitle;
    this.ypaySecondSubtitle = ypaySecondSubtitle;
    this.ypayEditButton = ypayEditButton;
    this.ypayEditIcon = ypayEditIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, lends layout params. The view is attached by hand afterwards so that
    // bind receives the row's root and not the parent.
    View root = inflater.inflate(R.layout.contact_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static ContactListItemViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Same as the three-argument form with true, so parent is required.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static ContactListItemViewBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id is assigned before each search so that leaving the block tells which view was absent. For
    // example, if only ypayEditIcon is missing, six lookups pass and the message names
    // R.id.ypayEditIcon.
    missingId: {
      id = R.id.ypayAccessoryImage;
      ImageView ypayAccessoryImage = ViewBindings.findChildViewById(rootView, id);
      if (ypayAccessoryImage == null) {
        break missingId;
      }

      id = R.id.ypayErrorIndicatorImage;
      ImageView ypayErrorIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (ypayErrorIndicatorImage == null) {
        break missingId;
      }

      id = R.id.ypayTitle;
      TextView ypayTitle = ViewBindings.findChildViewById(rootView, id);
      if (ypayTitle == null) {
        break missingId;
      }

      id = R.id.ypayFirstSubtitle;
      TextView ypayFirstSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ypayFirstSubtitle == null) {
        break missingId;
      }

      id = R.id.ypaySecondSubtitle;
      TextView ypaySecondSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ypaySecondSubtitle == null) {
        break missingId;
      }

      id = R.id.ypayEditButton;
      FrameLayout ypayEditButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayEditButton == null) {
        break missingId;
      }

      id = R.id.ypayEditIcon;
      ImageView ypayEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (ypayEditIcon == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout.
      return new ContactListItemViewBinding((LinearLayout) rootView,
          ypayAccessoryImage,
          ypayErrorIndicatorImage,
          ypayTitle,
          ypayFirstSubtitle,
          ypaySecondSubtitle,
          ypayEditButton,
          ypayEditIcon);
    }
    // getResourceName gives the full package:id/entry name, which the message uses in place of the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
