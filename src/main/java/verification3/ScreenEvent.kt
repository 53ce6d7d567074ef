package verification3

/**
 * Screen inputs. Every case is a singleton with no payload, so a `when` over them needs no data.
 */
internal sealed class ScreenEvent {

    data object OnNavigateBack : ScreenEvent()

    data object OnCreate : ScreenEvent()

    data object OnCloseClick : ScreenEvent()

    data object OnHelpClick : ScreenEvent()

    data object OnSkipClick : ScreenEvent()

    data object OnUnderageConfirmClick : ScreenEvent()

    data object OnUnderageSkipClick : ScreenEvent()

    data object OnUnderageCloseClick : ScreenEvent()

    data object OnConnectClick : ScreenEvent()
}
