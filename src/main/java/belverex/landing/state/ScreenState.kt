/*
 * Names the two display phases a screen can be in: loading or content.
 */
package belverex.landing.state

enum class ScreenState {
    Loading,
    Content,
}
