/*
 * Screen steps; only CardEntering shows the entry form.
 */
package app.zalrevik

enum class ScreenStep { CardEntering, Loading, Success, Error, GetDataFail }
