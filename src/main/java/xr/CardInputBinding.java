/*
 * Holds typed references to the views of the card_input layout, rooted at a ConstraintLayout.
 * Callers get an instance from inflate, which builds the layout and then calls bind, or from bind
 * alone on a view tree that already exists. bind looks up each of the eight required views by id
 * in a fixed order and stops at the first one it cannot find, throwing an exception that names
 * that id. Once built, the object only hands out the same views through its final fields and
 * getRoot.
 */
package xr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.yandex.pay.base.presentation.views.cardbinding.CardNumberInput;
import com.yandex.pay.base.presentation.views.cardbinding.CvvInput;
import com.yandex.pay.base.presentation.views.cardbinding.ExpirationDateInput;
import ru.altavan.app.R;

/**
 * View binding over layout card_input: the views of that layout that its callers use.
 */
public final class CardInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardNumberInput ypayCardNumberInput;

  @NonNull
  public final ExpirationDateInput ypayCardExpirationDateInput;

  @NonNull
  public final CvvInput ypayCardCvvInput;

  @NonNull
  public final ImageView scanButton;

  @NonNull
  public final EditText ypayPanInputText;

  @NonNull
  public final EditText ypayPanInputTextMasked;

  @NonNull
  public final EditText ypayExpirationDateInputText;

  @NonNull
  public final EditText ypayCvnInputText;

  private CardInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardNumberInput ypayCardNumberInput,
      @NonNull ExpirationDateInput ypayCardExpirationDateInput,
      @NonNull CvvInput ypayCardCvvInput,
      @NonNull ImageView scanButton,
      @NonNull EditText ypayPanInputText,
      @NonNull EditText ypayPanInputTextMasked,
      @NonNull EditText ypayExpirationDateInputText,
      @NonNull EditText ypayCvnInputText) {
    this.rootView = rootView;
    this.ypayCardNumberInput = ypayCardNumberInput;
    this.ypayCardExpirationDateInput = ypayCardExpirationDateInput;
    this.ypayCardCvvInput = ypayCardCvvInput;
    this.scanButton = scanButton;
    this.ypayPanInputText = ypayPanInputText;
    this.ypayPanInputTextMasked = ypayPanInputTextMasked;
    this.ypayExpirationDateInputText = ypayExpirationDateInputText;
    this.ypayCvnInputText = ypayCvnInputText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because the inflater would otherwise return
    // the parent instead of this layout's root. Here the parent only supplies layout params, and
    // the view is added by hand below, so bind always receives the layout's own root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.card_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardInputBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the view that failed. For example, if the CVV input is absent, the first two lookups pass
    // and id ends as R.id.ypayCardCvvInput.
    missingId: {
      id = R.id.ypayCardNumberInput;
      // The result is cast to the declared type at this assignment. A view with this id but of
      // another class therefore fails with ClassCastException, not with the missing-view
      // exception.
      CardNumberInput ypayCardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (ypayCardNumberInput == null) {
        break missingId;
      }

      id = R.id.ypayCardExpirationDateInput;
      ExpirationDateInput ypayCardExpirationDateInput = ViewBindings.findChildViewById(rootView, id);
      if (ypayCardExpirationDateInput == null) {
        break missingId;
      }

      id = R.id.ypayCardCvvInput;
      CvvInput ypayCardCvvInput = ViewBindings.findChildViewById(rootView, id);
      if (ypayCardCvvInput == null) {
        break missingId;
      }

      id = R.id.scanButton;
      ImageView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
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

      id = R.id.ypayExpirationDateInputText;
      EditText ypayExpirationDateInputText = ViewBindings.findChildViewById(rootView, id);
      if (ypayExpirationDateInputText == null) {
        break missingId;
      }

      id = R.id.ypayCvnInputText;
      EditText ypayCvnInputText = ViewBindings.findChildViewById(rootView, id);
      if (ypayCvnInputText == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. The cast requires the root to be a
      // ConstraintLayout.
      return new CardInputBinding((ConstraintLayout) rootView,
          ypayCardNumberInput,
          ypayCardExpirationDateInput,
          ypayCardCvvInput,
          scanButton,
          ypayPanInputText,
          ypayPanInputTextMasked,
          ypayExpirationDateInputText,
          ypayCvnInputText);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
