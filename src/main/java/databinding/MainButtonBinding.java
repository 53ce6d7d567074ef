/*
 * Binds main_button: the inflate overloads create the tree, optionally attach it, and hand the
 * LinearLayout root to bind, which requires buttonText then buttonPrice and stores both in final
 * fields. Callers reach the label and price views through those fields.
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
 * View binding over layout main_button: the views of that layout that its callers use.
 */
public final class MainButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final TextView buttonPrice;

  private MainButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonText,
      @NonNull TextView buttonPrice) {
    this.rootView = rootView;
    this.buttonText = buttonText;
    this.buttonPrice = buttonPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind; attaching is done by hand
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.main_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MainButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MainButtonBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // If buttonText is found but buttonPrice is not, id remains R.id.buttonPrice at the break and
    // the exception names it; if buttonText is missing, buttonPrice is never searched.
    missingId: {
      id = R.id.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.buttonPrice;
      TextView buttonPrice = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrice == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; the cast runs only after both
      // lookups succeed.
      return new MainButtonBinding((LinearLayout) rootView, buttonText, buttonPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
