/*
 * Holds the views of layout mts_pay_sdk_fragment_bnpl_details as typed fields. inflate builds the
 * view tree from the layout and passes its root to bind. bind looks up six required views by id
 * under that root. It then either builds the binding through the private constructor or throws,
 * naming the first id it could not find. getRoot returns the root view, cast to LinearLayout.
 */
package ru.telvolin.paysdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.altavan.app.R;
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell;
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle;

/**
 * View binding over layout mts_pay_sdk_fragment_bnpl_details: the views of that layout that its callers use.
 */
public final class MtsPaySdkFragmentBnplDetailsBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout. A layout whose root is another view type fails
   * in bind with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaySdkUIKitViewTitle viewTitle;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkBnplDetailsButtonBack;

  @NonNull
  public final PaySdkUiKitCell cellSubtitled;

  @NonNull
  public final PaySdkUiKitCell cellStateSubtitledTwo;

  @NonNull
  public final PaySdkUiKitCell cellStateSubtitledThree;

  @NonNull
  public final PaySdkUiKitCell cellStateSubtitledFour;

  /**
   * Private, so instances come only from bind after all six lookups succeeded; that is why every
   * field can be marked non-null.
   */
  private MtsPaySdkFragmentBnplDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull PaySdkUIKitViewTitle viewTitle,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkBnplDetailsButtonBack,
      @NonNull PaySdkUiKitCell cellSubtitled,
      @NonNull PaySdkUiKitCell cellStateSubtitledTwo,
      @NonNull PaySdkUiKitCell cellStateSubtitledThree,
      @NonNull PaySdkUiKitCell cellStateSubtitledFour) {
    this.rootView = rootView;
    this.viewTitle = viewTitle;
    this.mtsPaySdkBnplDetailsButtonBack = mtsPaySdkBnplDetailsButtonBack;
    this.cellSubtitled = cellSubtitled;
    this.cellStateSubtitledTwo = cellStateSubtitledTwo;
    this.cellStateSubtitledThree = cellStateSubtitledThree;
    this.cellStateSubtitledFour = cellStateSubtitledFour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkFragmentBnplDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is inflated detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkFragmentBnplDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching is done below by hand. A parent is
    // therefore required whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.mts_pay_sdk_fragment_bnpl_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws while the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static MtsPaySdkFragmentBnplDetailsBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the view that
    // was missing. The checks stop at the first miss: with cellSubtitled absent, id ends as
    // R.id.cellSubtitled and the later cells are not looked up.
    missingId: {
      id = R.id.viewTitle;
      PaySdkUIKitViewTitle viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkBnplDetailsButtonBack;
      MtsPaySdkUiKitButton mtsPaySdkBnplDetailsButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkBnplDetailsButtonBack == null) {
        break missingId;
      }

      id = R.id.cellSubtitled;
      PaySdkUiKitCell cellSubtitled = ViewBindings.findChildViewById(rootView, id);
      if (cellSubtitled == null) {
        break missingId;
      }

      id = R.id.cellStateSubtitledTwo;
      PaySdkUiKitCell cellStateSubtitledTwo = ViewBindings.findChildViewById(rootView, id);
      if (cellStateSubtitledTwo == null) {
        break missingId;
      }

      id = R.id.cellStateSubtitledThree;
      PaySdkUiKitCell cellStateSubtitledThree = ViewBindings.findChildViewById(rootView, id);
      if (cellStateSubtitledThree == null) {
        break missingId;
      }

      id = R.id.cellStateSubtitledFour;
      PaySdkUiKitCell cellStateSubtitledFour = ViewBindings.findChildViewById(rootView, id);
      if (cellStateSubtitledFour == null) {
        break missingId;
      }

      // Reached only when all six lookups found their view.
      return new MtsPaySdkFragmentBnplDetailsBinding((LinearLayout) rootView,
          viewTitle,
          mtsPaySdkBnplDetailsButtonBack,
          cellSubtitled,
          cellStateSubtitledTwo,
          cellStateSubtitledThree,
          cellStateSubtitledFour);
    }
    // Turns the numeric id into its full resource name, of the form package:id/name, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
