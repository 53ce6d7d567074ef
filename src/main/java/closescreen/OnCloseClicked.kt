/*
 * The close-tap event, which CloseScreenViewModel answers by emitting CloseScreen.
 */
package closescreen

data object OnCloseClicked : CloseScreenEvent
