/*
 * Module-internal logcat tag constants, compiled into a JVM class named LoggerKt.
 */
@file:JvmName("LoggerKt")

package ru.altavan.app.analytics

internal const val TAG_MULTI_RENT_DATA = "MultiRent_DATA"

internal const val TAG_SOCKET = "Socket_Logs"

internal const val TAG_OFO_BLE = "Ofo_BLE"
