/*
 * Lays out the phone-entry row: a country picker, a fixed spacer and the phone text field, centred
 * at input height. Both children report through the same onEvent callback.
 */
package auth.enterphone.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import auth3.CountryPickerAction
import auth3.EnterPhoneState
import app.config.DesignSystem

@Composable
fun EnterPhoneComponent(state: EnterPhoneState, onEvent: (CountryPickerAction) -> Unit){

    Row(
        modifier = Modifier
            .height(DesignSystem.dimens.sizes.inputHeight),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ){
        // The picker's plain click callback is turned into the OnCountryIconClicked action, so
        // callers handle only CountryPickerAction values.
        CountryPicker(state.flagIconName, onCountryClicked = {onEvent(CountryPickerAction.OnCountryIconClicked) })
        Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.large))
        // Receives the whole state and the same onEvent.
        EnterPhoneTextField(state = state, onEvent = onEvent)
    }

}
