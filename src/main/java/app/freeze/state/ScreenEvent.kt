/*
 * User actions the freeze details screen reports to its logic.
 */
package app.freeze.state

sealed class ScreenEvent {

    data object OnCloseClicked: ScreenEvent()

    data object OnPartnersDiscountsClicked: ScreenEvent()

    data object OnUnfreezeClicked: ScreenEvent()
}
