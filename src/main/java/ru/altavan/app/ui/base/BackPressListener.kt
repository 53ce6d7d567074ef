/*
 * Declares a single callback through which a component is told that back was pressed.
 */
package ru.altavan.app.ui.base

interface BackPressListener {
    fun onBackPressed()
}
