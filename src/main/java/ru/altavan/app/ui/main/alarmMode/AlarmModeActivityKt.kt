/*
 * Intent extra keys shared by the alarm dialogs and their launchers.
 */
package ru.altavan.app.ui.main.alarmMode

const val EXTRA_ACTIVITY_DATA_INDEX = "EXTRA_ACTIVITY_DATA_INDEX"
const val ALARM_KEY_NUMBER_VEHICLE = "ALARM_KEY_NUMBER_VEHICLE"
