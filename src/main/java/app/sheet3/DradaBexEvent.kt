/*
 * Defines the inputs a sheet reacts to: creation, a map click, closing, a photo click, a page
 * change and a transport click.
 */
package app.sheet3

sealed class DradaBexEvent {
    data object OnCreate : DradaBexEvent()

    data object OnShowMapClick : DradaBexEvent()

    data object OnDradaBexClosed : DradaBexEvent()

    /**
     * The clicked photo URL may be null.
     */
    data class OnPhotoClicked(val photoUrl: String?) : DradaBexEvent()

    data class OnPageChanged(val page: Int) : DradaBexEvent()

    data class OnTransportClicked(val id: String) : DradaBexEvent()
}
