/*
 * Binds the plus points layout to a holder with its root and a single text view. Each inflate
 * overload ends in bind. bind finds that text view by id among the root's descendants and throws
 * with the id's resource name if it is not there.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout plus_points: the views of that layout that its callers use.
 */
public final class PlusPointsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null in every instance, because the constructor is reached only after the lookup succeeds.
   */
  @NonNull
  public final TextView plusText;

  private PlusPointsBinding(@NonNull LinearLayout rootView, @NonNull TextView plusText) {
    this.rootView = rootView;
    this.plusText = plusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlusPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlusPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, so bind gets the layout root rather than parent.
    View root = inflater.inflate(R.layout.plus_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static PlusPointsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static PlusPointsBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The only break leaves id as R.id.plusText, so that is the id any failure reports.
    missingId: {
      id = R.id.plusText;
      TextView plusText = ViewBindings.findChildViewById(rootView, id);
      if (plusText == null) {
        break missingId;
      }

      return new PlusPointsBinding((LinearLayout) rootView, plusText);
    }
    // Reached only when plusText was not found; the cast of rootView is never attempted in that
    // case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
