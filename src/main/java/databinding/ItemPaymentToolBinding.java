/*
 * Binds item_payment_tool, whose FrameLayout root must hold one PaySdkUiKitCell with id cell;
 * inflate creates the tree and bind resolves that view into the binding or throws naming the id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell;

/**
 * View binding over layout item_payment_tool: the views of that layout that its callers use.
 */
public final class ItemPaymentToolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The cell view class comes from the UI kit; a view of another class under this id makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final PaySdkUiKitCell cell;

  private ItemPaymentToolBinding(@NonNull FrameLayout rootView,
      @NonNull PaySdkUiKitCell cell) {
    this.rootView = rootView;
    this.cell = cell;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned; with attachToParent true the view is
    // added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentToolBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cell;
      PaySdkUiKitCell cell = ViewBindings.findChildViewById(rootView, id);
      if (cell == null) {
        break missingId;
      }

      return new ItemPaymentToolBinding((FrameLayout) rootView, cell);
    }
    // Reached only when cell was not found; the resource name of id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
