/*
 * Hosts a Compose screen inside a fragment. newInstance stores the argument in the fragment's
 * Bundle, and the lazy argument reads it back. The Koin view model receives that argument as its
 * parameter when it is first created. onCreate sends OnFetchData each time it runs, which is
 * before any view exists. onCreateView then builds a ComposeView that renders BribeZaScreen inside
 * AppTheme.
 */
package ru.altavan.feature_connect_biometric.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import ralletra.BribeZaViewModel
import ralletra.ViewEvent
import biometric.connect.ui.BribeZaScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_connect_biometric.api.BribeZaArgument
import theme.AppTheme

class BribeZaFragment : BaseFragment() {

    /**
     * Declared above argument but evaluated only on first use, by which time arguments is set, so
     * parametersOf sees the stored value.
     */
    private val viewModel: BribeZaViewModel by viewModel { parametersOf(argument) }
    /**
     * A missing Bundle, a missing key or a value of another type all fall back to an argument with
     * both fields null instead of failing.
     */
    private val argument: BribeZaArgument by lazy {
        (arguments?.get(CONNECT_BIOMETRIC_ARGUMENT) as? BribeZaArgument)
            ?: BribeZaArgument()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onEvent(ViewEvent.OnFetchData)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    BribeZaScreen(
                        viewModel = viewModel,
                        fragmentManager = requireActivity().supportFragmentManager
                    )
                }
            }
        }
    }

    companion object {

        fun newInstance(bribeZaArgument: BribeZaArgument): BribeZaFragment {
            return BribeZaFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CONNECT_BIOMETRIC_ARGUMENT, bribeZaArgument)
                }
            }
        }
    }
}

/**
 * The one key shared by newInstance when writing and the argument lookup when reading.
 */
private const val CONNECT_BIOMETRIC_ARGUMENT = "CONNECT_BIOMETRIC_ARGUMENT"
