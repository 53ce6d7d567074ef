/*
 * Binds a LinearLayout-rooted layout of six required children: two LinearLayout containers, a
 * description text, a cell and two buttons. The inflate methods build the tree and pass its root
 * to bind, and the two-argument form also attaches it to the given parent. bind checks the ids in
 * declaration order and returns a binding only when all are found. Otherwise it throws naming the
 * first missing id, so every public field is non-null for callers.
 */
package ru.telvolin.paysdkuikit.databinding;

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
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell;
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton;

/**
 * View binding over layout mts_pay_sdk_uikit_bnpl_container: the views of that layout that its callers use.
 */
public final class MtsPaySdkUikitBnplContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mtsPaySdkUiKitBnplContainerContainerHeader;

  @NonNull
  public final TextView mtsPaySdkUiKitBnplTextViewDescription;

  @NonNull
  public final LinearLayout mtsPaySdkUiKitBnplContainerContainerSlices;

  @NonNull
  public final PaySdkUiKitCell mtsPaySdkUiKitBnplCellWarning;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkUiKitBnplButtonDetails;

  @NonNull
  public final MtsPaySdkUiKitButton mtsPaySdkUiKitBnplButtonOpenCabinet;

  /**
   * Private, so bind is the only way in, and it passes only views it has already found.
   */
  private MtsPaySdkUikitBnplContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mtsPaySdkUiKitBnplContainerContainerHeader,
      @NonNull TextView mtsPaySdkUiKitBnplTextViewDescription,
      @NonNull LinearLayout mtsPaySdkUiKitBnplContainerContainerSlices,
      @NonNull PaySdkUiKitCell mtsPaySdkUiKitBnplCellWarning,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkUiKitBnplButtonDetails,
      @NonNull MtsPaySdkUiKitButton mtsPaySdkUiKitBnplButtonOpenCabinet) {
    this.rootView = rootView;
    this.mtsPaySdkUiKitBnplContainerContainerHeader = mtsPaySdkUiKitBnplContainerContainerHeader;
    this.mtsPaySdkUiKitBnplTextViewDescription = mtsPaySdkUiKitBnplTextViewDescription;
    this.mtsPaySdkUiKitBnplContainerContainerSlices = mtsPaySdkUiKitBnplContainerContainerSlices;
    this.mtsPaySdkUiKitBnplCellWarning = mtsPaySdkUiKitBnplCellWarning;
    this.mtsPaySdkUiKitBnplButtonDetails = mtsPaySdkUiKitBnplButtonDetails;
    this.mtsPaySdkUiKitBnplButtonOpenCabinet = mtsPaySdkUiKitBnplButtonOpenCabinet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsPaySdkUikitBnplContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root's layout attributes from the resource are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtsPaySdkUikitBnplContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but does not attach, so the returned view is the
    // layout root that bind casts rather than parent. Attaching follows by hand and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.mts_pay_sdk_uikit_bnpl_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Inflates the layout into parent and adds it there. */
  @NonNull
  public static MtsPaySdkUikitBnplContainerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Same as the three-argument form with true: the binding's root becomes a child of parent.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static MtsPaySdkUikitBnplContainerBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each of the six lookups sets id before searching, and a null result breaks out at once. The
    // remaining lookups are skipped, and id keeps the failing view's id for the exception below.
    missingId: {
      id = R.id.mtsPaySdkUiKitBnplContainerContainerHeader;
      LinearLayout mtsPaySdkUiKitBnplContainerContainerHeader = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBnplContainerContainerHeader == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBnplTextViewDescription;
      TextView mtsPaySdkUiKitBnplTextViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBnplTextViewDescription == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBnplContainerContainerSlices;
      LinearLayout mtsPaySdkUiKitBnplContainerContainerSlices = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBnplContainerContainerSlices == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBnplCellWarning;
      PaySdkUiKitCell mtsPaySdkUiKitBnplCellWarning = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBnplCellWarning == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBnplButtonDetails;
      MtsPaySdkUiKitButton mtsPaySdkUiKitBnplButtonDetails = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBnplButtonDetails == null) {
        break missingId;
      }

      id = R.id.mtsPaySdkUiKitBnplButtonOpenCabinet;
      MtsPaySdkUiKitButton mtsPaySdkUiKitBnplButtonOpenCabinet = ViewBindings.findChildViewById(rootView, id);
      if (mtsPaySdkUiKitBnplButtonOpenCabinet == null) {
        break missingId;
      }

      // The cast runs only after every child is found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new MtsPaySdkUikitBnplContainerBinding((LinearLayout) rootView,
          mtsPaySdkUiKitBnplContainerContainerHeader,
          mtsPaySdkUiKitBnplTextViewDescription,
          mtsPaySdkUiKitBnplContainerContainerSlices,
          mtsPaySdkUiKitBnplCellWarning,
          mtsPaySdkUiKitBnplButtonDetails,
          mtsPaySdkUiKitBnplButtonOpenCabinet);
    }
    // Only the first missing view is named. For example, if the cell and both buttons are absent,
    // the search stops at the cell, and the message carries the cell's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
