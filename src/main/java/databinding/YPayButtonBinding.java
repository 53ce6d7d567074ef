/*
 * Gives typed access to the views of the y_pay_button layout: a frame container, a paymentSystem
 * image and a number text. The inflate overloads create the tree and all finish in bind, which
 * looks up the three ids in order. bind returns a binding only if every id is found, and otherwise
 * throws with the first missing one named. The root must be a LinearLayout, because bind casts it
 * to that type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;

/**
 * View binding over layout y_pay_button: the views of that layout that its callers use.
 */
public final class YPayButtonBinding implements ViewBinding {
  /**
   * The view passed to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView paymentSystem;

  @NonNull
  public final TextView number;

  private YPayButtonBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container,
      @NonNull ImageView paymentSystem,
      @NonNull TextView number) {
    this.rootView = rootView;
    this.container = container;
    this.paymentSystem = paymentSystem;
    this.number = number;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YPayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params, so whoever attaches it must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YPayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only shapes layout params, and the explicit addView
    // needs it non-null.
    View root = inflater.inflate(R.layout.y_pay_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static YPayButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static YPayButtonBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each lookup first records its id, so a break leaves id at the missing view. If container is
    // absent, it is reported ahead of the later two.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.paymentSystem;
      ImageView paymentSystem = ViewBindings.findChildViewById(rootView, id);
      if (paymentSystem == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // A top view that is not a LinearLayout throws ClassCastException here.
      return new YPayButtonBinding((LinearLayout) rootView,
          container,
          paymentSystem,
          number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
