package buttonstate

import states.ButtonStates

/**
 * What the main button shows: its title. [Config] is the state applied to it (enabled, disabled or loading).
 */
data class MainButtonState(val title: String) {

    data class Config(val buttonState: ButtonStates.State)
}
