/*
 * Lays out the personal info form in a column: a payment method title, a description, and one row
 * each for first name, last name and email. CPF and RUT rows are added only when their flags are
 * set. Each row shows a value taken from state, and its trailing lambda sends the matching Edit
 * event through onEvent. The rows therefore display values but take no input of their own.
 */
package app.fillinfo.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.compose.ItemFieldWithArrow as itemFieldWithArrow
import app.jalrenor.ui.JalreNorEvent
import app.jalrenor.ui.JalreNorState
import app.resources2.ResourceIds
import ru.altavan.feature_fill_payment_personal_info.api.entity.FillPersonalInfoPaymentMethod
import app.config.DesignSystem

/**
 * The ColumnScope receiver means this can only be called from inside a Column's content.
 */
@Composable
internal fun ColumnScope.content(
    state: JalreNorState,
    onEvent: (JalreNorEvent) -> Unit
) {
    // Only MercadoPago and Pix have titles. Any other payment method maps to an empty string, but
    // the title Text and its spacers are still composed.
    val paymentMethodText = when (state.paymentMethod) {
        FillPersonalInfoPaymentMethod.MercadoPago -> stringResource(ResourceIds.mercadoPagoTitle)
        FillPersonalInfoPaymentMethod.Pix -> stringResource(ResourceIds.pixTitle)
        else -> ""
    }

    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))

    // Center alignment applies to the lines within the text; where the text block sits
    // horizontally depends on the enclosing column's alignment.
    Text(
        text = paymentMethodText,
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.titleLarge,
        textAlign = TextAlign.Center
    )

    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))

    Text(
        text = stringResource(ResourceIds.personalInfoDescription),
        color = DesignSystem.colors.text.secondary,
        style = DesignSystem.typography.bodyLarge,
        textAlign = TextAlign.Center
    )

    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))

    // The same string serves as both label and hint. testTag gives the row a fixed identifier that
    // test code can look it up by.
    itemFieldWithArrow(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(ResourceIds.firstName),
        value = state.name,
        hint = stringResource(ResourceIds.firstName),
        testTag = "FillPersonalDataNameTestId",
    ) {
        onEvent(JalreNorEvent.EditName)
    }

    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))

    itemFieldWithArrow(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(ResourceIds.lastName),
        value = state.lastName,
        hint = stringResource(ResourceIds.lastName),
        testTag = "FillPersonalDataLastNameTestId",
    ) {
        onEvent(JalreNorEvent.EditLastName)
    }

    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))

    itemFieldWithArrow(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(ResourceIds.email),
        value = state.email,
        hint = stringResource(ResourceIds.email),
        testTag = "FillPersonalDataEmailTestId",
    ) {
        onEvent(JalreNorEvent.EditEmail)
    }

    // The spacer sits inside the condition, so a hidden CPF row leaves no extra gap.
    if (state.isCpfValidation) {
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))

        itemFieldWithArrow(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(ResourceIds.cpf),
            value = state.cpf,
            hint = stringResource(ResourceIds.cpf),
            testTag = "FillPersonalDataCpfTestId",
        ) {
            onEvent(JalreNorEvent.EditCpf)
        }
    }

    // The RUT flag is checked independently of the CPF flag, so both rows, either one, or neither
    // may appear, with RUT always below CPF.
    if (state.isRutValidation) {
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))

        itemFieldWithArrow(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(ResourceIds.rut),
            value = state.rut,
            hint = stringResource(ResourceIds.rut),
            testTag = "FillPersonalDataRutTestId",
        ) {
            onEvent(JalreNorEvent.EditRut)
        }
    }
}
