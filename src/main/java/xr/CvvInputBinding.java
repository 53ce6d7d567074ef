/*
 * Holds the three views of the cvv_input layout (a label, a text field and a hint) under a
 * LinearLayout root. All inflate variants end in bind, which fetches those views in that order and
 * throws, naming the first id it cannot find.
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
 * View binding over layout cvv_input: the views of that layout that its callers use.
 */
public final class CvvInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ypayCvnInputLabel;

  /**
   * Shares its id constant with CardInputBinding.ypayCvnInputText.
   */
  @NonNull
  public final EditText ypayCvnInputText;

  @NonNull
  public final TextView ypayCvnInputTextHint;

  private CvvInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ypayCvnInputLabel,
      @NonNull EditText ypayCvnInputText,
      @NonNull TextView ypayCvnInputTextHint) {
    this.rootView = rootView;
    this.ypayCvnInputLabel = ypayCvnInputLabel;
    this.ypayCvnInputText = ypayCvnInputText;
    this.ypayCvnInputTextHint = ypayCvnInputTextHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CvvInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvvInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view equal to this layout's root, which is what bind and its
    // LinearLayout cast need.
    View root = inflater.inflate(R.layout.cvv_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static CvvInputBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Always attaches, so parent must be non-null.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static CvvInputBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it names the absent view. For example, with
    // no label present, the first lookup fails and R.id.ypayCvnInputLabel is reported without
    // searching further.
    missingId: {
      id = R.id.ypayCvnInputLabel;
      TextView ypayCvnInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (ypayCvnInputLabel == null) {
        break missingId;
      }

      id = R.id.ypayCvnInputText;
      // A view with this id that is not an EditText fails the cast here with ClassCastException.
      EditText ypayCvnInputText = ViewBindings.findChildViewById(rootView, id);
      if (ypayCvnInputText == null) {
        break missingId;
      }

      id = R.id.ypayCvnInputTextHint;
      TextView ypayCvnInputTextHint = ViewBindings.findChildViewById(rootView, id);
      if (ypayCvnInputTextHint == null) {
        break missingId;
      }

      return new CvvInputBinding((LinearLayout) rootView,
          ypayCvnInputLabel,
          ypayCvnInputText,
          ypayCvnInputTextHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
