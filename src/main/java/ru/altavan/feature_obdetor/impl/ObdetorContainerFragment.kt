package ru.altavan.feature_obdetor.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import obdetor.view.ObdetorScreen
import obdetor.binding.ObdetorBindingViewModel
import entity.ObdetorArgument
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment

/**
 * Фрагмент-контейнер для проведения платежей через Obdetor.
 */
internal class ObdetorContainerFragment : BaseFragment() {
    companion object {
        private const val KEY_OBDETOR_ARGUMENT = "KEY_OBDETOR_ARGUMENT"

        /**
         * Создаёт новый экземпляр фрагмента [ObdetorContainerFragment].
         *
         * @param obdetorArgument Аргументы для настройки платежа.
         * @return Созданный экземпляр фрагмента.
         */
        fun newInstance(obdetorArgument: ObdetorArgument): ObdetorContainerFragment =
            ObdetorContainerFragment()
                .apply {
                    // The argument goes into the Bundle so it is restored when the system
                    // recreates the fragment.
                    arguments = Bundle().apply {
                        putParcelable(KEY_OBDETOR_ARGUMENT, obdetorArgument)
                    }
                }
    }

    /**
     * Read on first use. A missing value, or one that is not an ObdetorArgument, throws
     * IllegalArgumentException carrying the key.
     */
    private val argument by lazy { (arguments?.get(KEY_OBDETOR_ARGUMENT) as? ObdetorArgument) ?: throw IllegalArgumentException(KEY_OBDETOR_ARGUMENT) }

    /**
     * Creating the view model reads argument, so this fragment must be created through
     * newInstance.
     */
    private val viewModel: ObdetorBindingViewModel by viewModel { parametersOf(argument) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            ObdetorScreen(
                fragment = this@ObdetorContainerFragment,
                viewModel = viewModel
            )
        }
    }
}
