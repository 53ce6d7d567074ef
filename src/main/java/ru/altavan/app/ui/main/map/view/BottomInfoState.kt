/*
 * Lists the six states of the map screen's bottom info area.
 */
package ru.altavan.app.ui.main.map.view

enum class BottomInfoState { ORDERED, RIDE, ORDER, MAIN, LOADING, ERROR }
