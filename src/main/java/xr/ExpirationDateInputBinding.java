/*
 * Gives typed access to the expiration_date_input layout under a LinearLayout root: a label, a
 * date text field, a hint, and a second EditText bound as pin. inflate produces the view tree and
 * delegates to bind, which resolves the four ids in order and fails on the first one missing. An
 * instance therefore always holds all four views.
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
 * View binding over layout expiration_date_input: the views of that layout that its callers use.
 */
public final class ExpirationDateInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ypayExpirationDateInputLabel;

  @NonNull
  public final EditText ypayExpirationDateInputText;

  @NonNull
  public final TextView ypayExpirationDateInputTextHint;

  /**
   * Required like the others, so a layout without R.id.pin makes bind throw even when the three
   * date views are present.
   */
  @NonNull
  public final EditText pin;

  private ExpirationDateInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ypayExpirationDateInputLabel,
      @NonNull EditText ypayExpirationDateInputText,
      @NonNull TextView ypayExpirationDateInputTextHint,
      @NonNull EditText pin) {
    this.rootView = rootView;
    this.ypayExpirationDateInputLabel = ypayExpirationDateInputLabel;
    this.ypayExpirationDateInputText = ypayExpirationDateInputText;
    this.ypayExpirationDateInputTextHint = ypayExpirationDateInputTextHint;
    this.pin = pin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpirationDateInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no container to turn them into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpirationDateInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's own root. Attachment, if asked
    // for, is done below with addView.
    View root = inflater.inflate(R.layout.expiration_date_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static ExpirationDateInputBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static ExpirationDateInputBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Lookups run in field order, and each sets id first. For example, if only pin is missing,
    // three lookups succeed and the message names R.id.pin.
    missingId: {
      id = R.id.ypayExpirationDateInputLabel;
      TextView ypayExpirationDateInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (ypayExpirationDateInputLabel == null) {
        break missingId;
      }

      id = R.id.ypayExpirationDateInputText;
      EditText ypayExpirationDateInputText = ViewBindings.findChildViewById(rootView, id);
      if (ypayExpirationDateInputText == null) {
        break missingId;
      }

      id = R.id.ypayExpirationDateInputTextHint;
      TextView ypayExpirationDateInputTextHint = ViewBindings.findChildViewById(rootView, id);
      if (ypayExpirationDateInputTextHint == null) {
        break missingId;
      }

      id = R.id.pin;
      EditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast needs the root to be a
      // LinearLayout.
      return new ExpirationDateInputBinding((LinearLayout) rootView,
          ypayExpirationDateInputLabel,
          ypayExpirationDateInputText,
          ypayExpirationDateInputTextHint,
          pin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
