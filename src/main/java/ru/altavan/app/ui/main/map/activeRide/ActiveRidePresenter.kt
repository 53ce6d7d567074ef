package ru.altavan.app.ui.main.map.activeRide

/**
 * File-private, so only code in this file reads this interval.
 */
private const val TIMER_INTERVAL = 1000L
