/*
 * Hosts the promo landing Compose screen in a fragment and copies a promo code to the clipboard
 * with a grey confirmation toast. The Factory puts a PromoLandingArgument in the arguments bundle.
 * The lazy argument reads it back and passes it to the Koin-resolved view model, which
 * onCreateView hands to PromoLandingScreen along with the fragment itself. The snackbar field is
 * the only mutable state.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.feature_promocodes.impl.promo_landing

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import composeRuntime.ComposableHost
import promo.landing.ui.PromoLandingScreen
import app.promo2.PromoLandingViewModel
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingArgument
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import org.koin.core.annotation.KoinInternalApi
import androidx.core.os.bundleOf

class PromoLandingFragment : BaseFragment() {

  /**
   * Null when there is no bundle or no PromoLandingArgument under this key; that null is passed on
   * to the view model as the parameter.
   */
  private val argument: PromoLandingArgument? by lazy {
    arguments?.get("PROMO_LANDING_ARGUMENT") as? PromoLandingArgument
  }

  /**
   * Holds the last toast view from createFragmentToast; while it is still attached, later copy
   * requests do nothing.
   */
  private var snackbar: View? = null

  // View model resolved from this fragment's store, created with the landing argument as parameter
  private val viewModel: PromoLandingViewModel by lazy(LazyThreadSafetyMode.NONE) {
    resolveViewModel(
      PromoLandingViewModel::class,
      viewModelStore,
      null,
      defaultViewModelCreationExtras,
      null,
      getKoinScope(),
      { parametersOf(argument) }
    )
  }

  // A shown snackbar is still attached to a parent
  private fun View?.isAttached(): Boolean {
    // Any failure while reading parent counts as detached, and a null receiver also gives false,
    // so the first copy is never blocked.
    val parent = try {
      this?.parent
    } catch (e: Throwable) {
      return false
    }
    return parent != null
  }

  fun copyPromoToClipboard(promo: String) {
    try {
      if (!snackbar.isAttached()) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", promo)
        clipboard.setPrimaryClip(clip)
        snackbar = createFragmentToast(
          ToastMessage.Grey(getString(ResourceIds.promo_copied)),
        )
      }
    } catch (e: Throwable) {
      // Clipboard and toast failures are ignored
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    return ComposeView(requireContext()).apply {
      setContent {
        ComposableHost {
          PromoLandingScreen(viewModel, this@PromoLandingFragment)
        }
      }
    }
  }

  companion object Factory {

    fun create(argument: PromoLandingArgument): Fragment {
      return PromoLandingFragment().apply {
        // Must use the same key that argument reads, or the view model gets a null argument.
        arguments = bundleOf(
          "PROMO_LANDING_ARGUMENT" to argument
        )
      }
    }
  }
}
