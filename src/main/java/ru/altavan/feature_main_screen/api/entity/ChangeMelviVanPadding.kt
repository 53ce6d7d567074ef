/*
 * Event that carries two independent Boolean visibility flags, compared field by field because it
 * is a data class.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class ChangeMelviVanPadding(
    val isGeoAlertVisible: Boolean,
    val isVerificationFringeVisible: Boolean,
) : Event
