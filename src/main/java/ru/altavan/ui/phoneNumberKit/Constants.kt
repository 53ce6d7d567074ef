/*
 * Shared character and tag constants; KEY_DASH and CHAR_DASH hold the same character.
 */
package ru.altavan.ui.phoneNumberKit

object Constants {
    const val VIEW_TAG = "#"
    const val KEY_DASH = '-'
    const val KEY_DIGIT = '0'
    const val KEY_SPACE = '1'
    const val CHAR_PLUS = '+'
    const val CHAR_SPACE = ' '
    const val CHAR_DASH = '-'
}
