/*
 * Wraps the cashback button layout in a holder with typed references to its title and amount text
 * views. The inflate overloads differ only in how they handle the parent, and all of them end in
 * bind. bind resolves both views by id in order and either returns the holder or throws, naming
 * the first id it could not find. Every field is final, so a binding always describes one view
 * tree.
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
 * View binding over layout mts_pay_sdk_uikit_cashback_button: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitCashbackButtonBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mtsPaySdkUiKitCashbackButtonTextViewTitle;

  @NonNull
  public final TextView mtsPaySdkUiKitCashbackButtonTextViewAmount;

  private MtsPaySdkUikitCashbackButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mtsPaySdkUiKitCashbackButtonTextViewTitle,
      @NonNull TextView mtsPaySdkUiKitCashbackButtonTextViewAmount) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitCashbackButtonTextViewTitle = mtsPaySdkUiKitCashbackButtonTextViewTitle;
    this.mtsPaySdkUiKitCashbackButtonTextViewAmount = mtsPaySdkUiKitCashbackButtonTextViewAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitCashbackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitCashbackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params while keeping the
    // returned view the layout root, which bind needs. The optional addView then attaches it.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_cashback_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitCashbackButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitCashbackButtonBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id still set to the
    // view just searched for. For example, if the title is found but the amount is not, the
    // message names the amount id.
    missingId: {
      id = R.id.mtsPaySdkUiKitCashbackButtonTextViewTitle;
      TextView mtsPaySdkUiKitCashbackButtonTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCashbackButtonTextViewTitle == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitCashbackButtonTextViewAmount;
      TextView mtsPaySdkUiKitCashbackButtonTextViewAmount = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitCashbackButtonTextViewAmount == null) {
        break missingId;
      }

      return new MtsPaySdkUikitCashbackButtonBinding((LinearLayout) rootView,
          mtsPaySdkUiKitCashbackButtonTextViewTitle,
          mtsPaySdkUiKitCashbackButtonTextViewAmount);
    }
    // getResourceName returns the id's full resource name, in the form package:id/entry, so the
    // exception names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
