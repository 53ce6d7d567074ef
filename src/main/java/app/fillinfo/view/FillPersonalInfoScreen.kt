package app.fillinfo.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import configuration.api.FlagrSettings
import org.koin.compose.koinInject
import presentation.BindingEffect
import app.jalrenor.ui.JalreNorViewModel
import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.EditFieldFragment
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

@Composable
fun fillPersonalInfoScreen(
    sheet: DefaultBottomSheet,
    viewModel: JalreNorViewModel,
) {
    val state by viewModel.collectAsState()

    val configurationRepository = koinInject<FlagrSettings>()

    // Every event from the view is forwarded unchanged to the view model.
    FillPersonalInfoView(state) { viewModel.onEvent(it) }

    // BackAction closes the sheet after collapsing it. UpdateField opens an EditFieldFragment
    // for the event's field type, and because it is added to the back stack, Back pops it.
    viewModel.collectSideEffect { event ->
        when (event) {
            is BindingEffect.BackAction -> sheet.collapseAndClose()
            is BindingEffect.UpdateField -> {
                val fragment = EditFieldFragment.newInstance(event.fieldType)
                sheet.requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(
                        configurationRepository.percentage,
                        fragment,
                    ).addToBackStack(
                        null,
                    ).commit()
            }
        }
    }
}
