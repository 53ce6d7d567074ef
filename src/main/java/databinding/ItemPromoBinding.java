/*
 * Binds item_promo: inflate creates a FrameLayout root and bind requires the single
 * MtsPaySdkUiKitPromoBanner under id banner, so callers get the banner through the binding or an
 * exception naming the id.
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
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoBanner;

/**
 * View binding over layout item_promo: the views of that layout that its callers use.
 */
public final class ItemPromoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MtsPaySdkUiKitPromoBanner banner;

  private ItemPromoBinding(@NonNull FrameLayout rootView,
      @NonNull MtsPaySdkUiKitPromoBanner banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root is returned; the addView that follows requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromoBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // The labeled block lets a failed lookup break straight to the exception while keeping id set
    // to the view not found.
    missingId: {
      id = R.id.banner;
      MtsPaySdkUiKitPromoBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a FrameLayout.
      return new ItemPromoBinding((FrameLayout) rootView, banner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
