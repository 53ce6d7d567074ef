/*
 * Three named title levels with no members or behaviour of their own.
 */
package app.ui.topbar

enum class TitleLevel {
    Title0,
    Title1,
    Title2
}
