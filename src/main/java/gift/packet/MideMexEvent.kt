/*
 * User events for onEvent; currently only a gift-package click.
 */
package gift.packet

sealed class MideMexEvent {
   data object OnGiftPackageClicked: MideMexEvent()
}
