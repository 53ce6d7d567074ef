/*
 * Holds the six views of the summary_item layout under a LinearLayout root: a label container, a
 * label with a separator, a count, a total and an accessory image. inflate inflates detached,
 * attaches only on request, then calls bind. bind resolves the ids in field order, stops at the
 * first missing one and throws with its resource name, so every field of a returned binding is
 * set.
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
 * View binding over layout summary_item: the views of that layout that its callers use.
 */
public final class SummaryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as LinearLayout, so the view under R.id.ypayContainerLabel must be one, or bind fails
   * on the cast.
   */
  @NonNull
  public final LinearLayout ypayContainerLabel;

  @NonNull
  public final TextView label;

  /**
   * A plain View, so any view class is accepted under R.id.labelSeparator.
   */
  @NonNull
  public final View labelSeparator;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView ypayTotal;

  @NonNull
  public final ImageView ypayCardItemAccessoryImage;

  private SummaryItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ypayContainerLabel,
      @NonNull TextView label,
      @NonNull View labelSeparator,
      @NonNull TextView count,
      @NonNull TextView ypayTotal,
      @NonNull ImageView ypayCardItemAccessoryImage) {
    this.rootView = rootView;
    this.ypayContainerLabel = ypayContainerLabel;
    this.label = label;
    this.labelSeparator = labelSeparator;
    this.count = count;
    this.ypayTotal = ypayTotal;
    this.ypayCardItemAccessoryImage = ypayCardItemAccessoryImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than the parent, and the
    // cast in bind requires that root.
    View root = inflater.inflate(R.layout.summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static SummaryItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Forwards true, so parent must not be null.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static SummaryItemBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id is updated before each search so that breaking out reports the right view. For example,
    // if count is absent, three lookups pass and the message names R.id.count.
    missingId: {
      id = R.id.ypayContainerLabel;
      LinearLayout ypayContainerLabel = ViewBindings.findChildViewById(rootView, id);
      if (ypayContainerLabel == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.labelSeparator;
      View labelSeparator = ViewBindings.findChildViewById(rootView, id);
      if (labelSeparator == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.ypayTotal;
      TextView ypayTotal = ViewBindings.findChildViewById(rootView, id);
      if (ypayTotal == null) {
        break missingId;
      }

      id = R.id.ypayCardItemAccessoryImage;
      ImageView ypayCardItemAccessoryImage = ViewBindings.findChildViewById(rootView, id);
      if (ypayCardItemAccessoryImage == null) {
        break missingId;
      }

      return new SummaryItemBinding((LinearLayout) rootView,
          ypayContainerLabel,
          label,
          labelSeparator,
          count,
          ypayTotal,
          ypayCardItemAccessoryImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, thrown from bind and passed through every inflate
    // overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
