/*
 * Lists the three color schemes SmallButton can take its palette from.
 */
package ui.widgets.buttons

enum class ButtonStyle { Primary, Secondary, Invert }
