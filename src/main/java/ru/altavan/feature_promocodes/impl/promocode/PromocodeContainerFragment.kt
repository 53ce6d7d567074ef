/*
 * Hosts the promocode Compose screen in a fragment and builds its view model from two values in
 * the arguments bundle. The Factory writes a PromocodeArgument and a start ride flag. Both are
 * read lazily, so a missing or wrongly typed entry throws only when the view model is first
 * resolved, which happens when setContent composes PromocodeScreen.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.feature_promocodes.impl.promocode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import promocode.PromocodeViewModel
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument
import ui.promocode.PromocodeScreen
import org.koin.core.component.KoinComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import org.koin.core.annotation.KoinInternalApi
import androidx.core.os.bundleOf

class PromocodeContainerFragment : BaseFragment(), KoinComponent {

  private val argument: PromocodeArgument by lazy {
    // Throws IllegalStateException from requireArguments when no bundle is set, and
    // IllegalArgumentException when the parcelable is absent.
    requireNotNull(requireArguments().getParcelable<PromocodeArgument>("PROMO_ARGUMENT"))
  }

  /**
   * Has no default: a missing flag or a non-Boolean value under this key throws
   * IllegalArgumentException with the key as its message.
   */
  private val isFromStartRide: Boolean by lazy {
    (arguments?.get("IS_FROM_START_RIDE") as? Boolean)
      ?: throw IllegalArgumentException("IS_FROM_START_RIDE")
  }

  // View model resolved from this fragment's store, created with the argument and the start ride flag
  private val viewModel: PromocodeViewModel by lazy(LazyThreadSafetyMode.NONE) {
    resolveViewModel(
      PromocodeViewModel::class,
      viewModelStore,
      null,
      defaultViewModelCreationExtras,
      null,
      getKoinScope(),
      {
        // The values are passed in this order, the argument first and then the flag.
        parametersOf(
          argument,
          isFromStartRide
        )
      }
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    return ComposeView(requireContext()).apply {
      setContent {
        PromocodeScreen(this@PromocodeContainerFragment, viewModel)
      }
    }
  }

  companion object Factory {

    fun create(argument: PromocodeArgument, isFromStartRide: Boolean): Fragment {
      return PromocodeContainerFragment().apply {
        arguments = bundleOf(
          "PROMO_ARGUMENT" to argument,
          "IS_FROM_START_RIDE" to isFromStartRide
        )
      }
    }
  }
}
