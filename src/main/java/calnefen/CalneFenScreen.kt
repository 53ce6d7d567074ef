/*
 * Names the four screens the CalneFen flow can refer to.
 */
package calnefen

enum class CalneFenScreen {
    SMS_SCREEN,
    MENU_SCREEN,
    PROFILE_SCREEN,
    TARIFF_PACKAGE_SCREEN,
}
