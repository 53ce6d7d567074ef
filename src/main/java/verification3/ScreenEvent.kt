/*
 * Lists the user and lifecycle inputs to the screen. Underage screens have their own confirm, skip
 * and close events, separate from the general close and skip clicks.
 */
package verification3

internal sealed class ScreenEvent {

    data object NavigateBack : ScreenEvent()

    data object Create : ScreenEvent()

    data object CloseClick : ScreenEvent()

    data object HelpClick : ScreenEvent()

    data object SkipClick : ScreenEvent()

    data object UnderageConfirmClick : ScreenEvent()

    data object UnderageSkipClick : ScreenEvent()

    data object UnderageCloseClick : ScreenEvent()

    data object ConnectClick : ScreenEvent()
}
