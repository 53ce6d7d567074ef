/*
 * Sealed set of action sheet screens, each exposing a fixed string id.
 */
package actionsheet

sealed class Screen(private val screenId: String) {
    val id: String
        get() = screenId

    data object MainScreenLanding : Screen("main_screen_landing")
}
