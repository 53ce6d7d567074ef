/*
 * Names the two phases a screen can be in: loading, or showing its view.
 */
package bepaid.webview

enum class ScreenState {
    LOADING,
    SHOWING_VIEW
}
