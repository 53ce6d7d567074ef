/*
 * Exposes the five views of the contact_edit_text layout under a ConstraintLayout root: a
 * container, a hint, the text field, a clear indicator and an error text. inflate builds the tree
 * and delegates to bind. bind looks the views up in field order and either returns a complete
 * binding or throws, naming the first absent id.
 */
package xr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout contact_edit_text: the views of that layout that its callers use.
 */
public final class ContactEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout ypayInputContainer;

  @NonNull
  public final TextView ypayInputHint;

  @NonNull
  public final EditText ypayInputText;

  @NonNull
  public final ImageView ypayClearIndicator;

  @NonNull
  public final TextView ypayInputError;

  private ContactEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout ypayInputContainer,
      @NonNull TextView ypayInputHint,
      @NonNull EditText ypayInputText,
      @NonNull ImageView ypayClearIndicator,
      @NonNull TextView ypayInputError) {
    this.rootView = rootView;
    this.ypayInputContainer = ypayInputContainer;
    this.ypayInputHint = ypayInputHint;
    this.ypayInputText = ypayInputText;
    this.ypayClearIndicator = ypayClearIndicator;
    this.ypayInputError = ypayInputError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and its layout_ attributes have no container
    // to become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value equal to the layout root. Attaching, if
    // asked for, happens on the next lines instead.
    View root = inflater.inflate(R.layout.contact_edit_text, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactEditTextBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // A missing view breaks straight to the throw below, with id left at its constant. For
    // example, without the clear indicator, id ends as R.id.ypayClearIndicator and ypayInputError
    // is never searched.
    missingId: {
      id = R.id.ypayInputContainer;
      // The cast to FrameLayout happens at this assignment, so a view with this id but of another
      // class throws ClassCastException instead.
      FrameLayout ypayInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (ypayInputContainer == null) {
        break missingId;
      }

      id = R.id.ypayInputHint;
      TextView ypayInputHint = ViewBindings.findChildViewById(rootView, id);
      if (ypayInputHint == null) {
        break missingId;
      }

      id = R.id.ypayInputText;
      EditText ypayInputText = ViewBindings.findChildViewById(rootView, id);
      if (ypayInputText == null) {
        break missingId;
      }

      id = R.id.ypayClearIndicator;
      ImageView ypayClearIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ypayClearIndicator == null) {
        break missingId;
      }

      id = R.id.ypayInputError;
      TextView ypayInputError = ViewBindings.findChildViewById(rootView, id);
      if (ypayInputError == null) {
        break missingId;
      }

      return new ContactEditTextBinding((ConstraintLayout) rootView,
          ypayInputContainer,
          ypayInputHint,
          ypayInputText,
          ypayClearIndicator,
          ypayInputError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
