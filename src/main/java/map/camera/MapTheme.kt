/*
 * Lists the two map themes, Light and Dark, as singleton objects.
 */
package map.camera

sealed class MapTheme {

    data object Light : MapTheme()

    data object Dark : MapTheme()
}
