/*
 * Wraps button_bottom_bar, whose FrameLayout root must contain a MainButtonWithPrice with id
 * ypayButton; inflate builds the tree and bind resolves that one view or throws naming its id.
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
import com.yandex.pay.base.presentation.views.buttons.MainButtonWithPrice;
import ru.altavan.app.R;

/**
 * View binding over layout button_bottom_bar: the views of that layout that its callers use.
 */
public final class ButtonBottomBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The button class comes from the com.yandex.pay library; the lookup in bind fails with
   * ClassCastException if the view under that id is of another class.
   */
  @NonNull
  public final MainButtonWithPrice ypayButton;

  private ButtonBottomBarBinding(@NonNull FrameLayout rootView, @NonNull MainButtonWithPrice ypayButton) {
    this.rootView = rootView;
    this.ypayButton = ypayButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root comes back; with attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.button_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonBottomBarBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ypayButton;
      MainButtonWithPrice ypayButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayButton == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a root of another type throws ClassCastException here.
      return new ButtonBottomBarBinding((FrameLayout) rootView, ypayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
