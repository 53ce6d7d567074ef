/*
 * Binds the four views of the card_number_input layout, whose root is a LinearLayout, into final
 * fields. Every inflate variant goes through the three-argument form, which always hands the
 * layout root to bind. bind fetches the label, both PAN text fields and the hint in that order,
 * and throws on the first one that is absent.
 */
package xr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout card_number_input: the views of that layout that its callers use.
 */
public final class CardNumberInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ypayPanInputLabel;

  /**
   * Its id constant is shared with CardInputBinding.ypayPanInputText. Each binding resolves it
   * only within the tree passed to its own bind.
   */
  @NonNull
  public final EditText ypayPanInputText;

  @NonNull
  public final EditText ypayPanInputTextMasked;

  @NonNull
  public final TextView ypayPanInputTextHint;

  private CardNumberInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ypayPanInputLabel,
      @NonNull EditText ypayPanInputText,
      @NonNull EditText ypayPanInputTextMasked,
      @NonNull TextView ypayPanInputTextHint) {
    this.rootView = rootView;
    this.ypayPanInputLabel = ypayPanInputLabel;
    this.ypayPanInputText = ypayPanInputText;
    this.ypayPanInputTextMasked = ypayPanInputTextMasked;
    this.ypayPanInputTextHint = ypayPanInputTextHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardNumberInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardNumberInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root, which bind
    // expects. The parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.card_number_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static CardNumberInputBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent must not be null, since the three-argument form calls addView on it.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static CardNumberInputBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // On a break, id still holds the constant just looked up. For example, a layout lacking the
    // hint view passes three lookups and reports R.id.ypayPanInputTextHint.
    missingId: {
      id = R.id.ypayPanInputLabel;
      TextView ypayPanInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (ypayPanInputLabel == null) {
        break missingId;
      }

      id = R.id.ypayPanInputText;
      EditText ypayPanInputText = ViewBindings.findChildViewById(rootView, id);
      if (ypayPanInputText == null) {
        break missingId;
      }

      id = R.id.ypayPanInputTextMasked;
      EditText ypayPanInputTextMasked = ViewBindings.findChildViewById(rootView, id);
      if (ypayPanInputTextMasked == null) {
        break missingId;
      }

      id = R.id.ypayPanInputTextHint;
      TextView ypayPanInputTextHint = ViewBindings.findChildViewById(rootView, id);
      if (ypayPanInputTextHint == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is handed a root that is not a
      // LinearLayout.
      return new CardNumberInputBinding((LinearLayout) rootView,
          ypayPanInputLabel,
          ypayPanInputText,
          ypayPanInputTextMasked,
          ypayPanInputTextHint);
    }
    // The name comes from the Resources of the root view, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
