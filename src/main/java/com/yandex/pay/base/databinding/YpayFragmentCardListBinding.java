/*
 * Binds layout ypay_fragment_card_list: a LinearLayout root with a back button, a RecyclerView of
 * cards and a bottom bar of buttons. Both inflate overloads end in bind, which finds the three
 * children in order and either returns a binding holding all of them or throws naming the first
 * absent id.
 */
package com.yandex.pay.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.yandex.pay.base.presentation.views.buttons.BackButtonView;
import com.yandex.pay.base.presentation.views.buttons.ButtonBottomBarView;
import ru.altavan.app.R;

/**
 * View binding over layout ypay_fragment_card_list: the views of that layout that its callers use.
 */
public final class YpayFragmentCardListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackButtonView ypayBackButton;

  @NonNull
  public final RecyclerView cards;

  @NonNull
  public final ButtonBottomBarView bottomBar;

  private YpayFragmentCardListBinding(@NonNull LinearLayout rootView,
      @NonNull BackButtonView ypayBackButton,
      @NonNull RecyclerView cards,
      @NonNull ButtonBottomBarView bottomBar) {
    this.rootView = rootView;
    this.ypayBackButton = ypayBackButton;
    this.cards = cards;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YpayFragmentCardListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller receives a detached view tree and places
    // it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YpayFragmentCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ypay_fragment_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YpayFragmentCardListBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // id always holds the id of the lookup in progress; a break leaves it on the missing view, so
    // with cards absent the message names cards and bottomBar is never searched.
    missingId: {
      id = R.id.ypayBackButton;
      BackButtonView ypayBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ypayBackButton == null) {
        break missingId;
      }

      id = R.id.cards;
      RecyclerView cards = ViewBindings.findChildViewById(rootView, id);
      if (cards == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      ButtonBottomBarView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Every field of the binding is non-null from here on, because each lookup result was
      // checked before this point.
      return new YpayFragmentCardListBinding((LinearLayout) rootView,
          ypayBackButton,
          cards,
          bottomBar);
    }
    // Resolves the id to its resource name so that the NullPointerException message shows a
    // readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
