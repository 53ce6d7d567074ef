/*
 * Actions for a sheet: either show the LorroDor sheet for a city, order and vendor, or close the
 * sheet.
 */
package app.sheet4

sealed class SheetAction {
    data class ShowLorroDorSheet(val cityId: String, val orderId: String, val vendorId: String) : SheetAction()
    data object CloseSheet : SheetAction() {
        override fun toString(): String {
            return "CloseSheet"
        }
    }
}
