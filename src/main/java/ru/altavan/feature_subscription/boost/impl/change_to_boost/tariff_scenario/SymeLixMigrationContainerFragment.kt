/*
 * Hosts SymeLixMigrationScreen inside a fragment, backed by a SymeLixViewModel that Koin builds
 * from a SymeLixArgument. newInstance stores that argument as a Parcelable in the arguments Bundle
 * under KEY_ENTRY_POINT. The lazy argument property reads it back, and the viewModel delegate
 * hands it to Koin through parametersOf. A fragment built with the plain constructor has no
 * arguments, so the first use of viewModel throws IllegalArgumentException. Keeping the argument
 * in the Bundle lets a recreated fragment read it again.
 */
package ru.altavan.feature_subscription.boost.impl.change_to_boost.tariff_scenario

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import boost.migration.ui.SymeLixViewModel
import app.boost.ui.SymeLixMigrationScreen
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument

/**
 * Объяснение: контейнер для экрана SymeLixMigrationScreen.
 */
class SymeLixMigrationContainerFragment : BaseFragment() {

    // Объяснение: получаем entryPoint через аргументы фрагмента
    private val argument: SymeLixArgument
            by lazy {
                // Read lazily on first use. A missing value, or one that is not a
                // SymeLixArgument, throws IllegalArgumentException with the key as its
                // message.
                arguments
                    ?.get(KEY_ENTRY_POINT) as? SymeLixArgument
                        ?: throw IllegalArgumentException(
                            KEY_ENTRY_POINT
                        )
            }

    /**
     * Koin runs this parameters lambda while resolving the view model, so argument is first read
     * at that point, not at construction.
     */
    private val viewModel: SymeLixViewModel by
        viewModel {
            parametersOf(argument)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Composition here is the first access to viewModel, and therefore to argument as well.
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    SymeLixMigrationScreen(
                        fragment = this@SymeLixMigrationContainerFragment,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * newInstance writes under this key and argument reads it back, so both must use the same
         * constant. It also serves as the exception message.
         */
        private const val KEY_ENTRY_POINT = "KEY_ENTRY_POINT"

        /**
         * Объяснение: entryPoint обязателен для фабрики.
         */
        fun newInstance(
            entryPoint: SymeLixArgument,
        ): SymeLixMigrationContainerFragment {
            // Arguments are set before the fragment is attached, which is why argument can rely on
            // them later.
            return SymeLixMigrationContainerFragment().apply {
                arguments = Bundle().apply {
                    // The value is read back with get and a safe cast, so any type other than
                    // SymeLixArgument fails the same way a missing value does.
                    putParcelable(KEY_ENTRY_POINT, entryPoint)
                }
            }
        }
    }
}
