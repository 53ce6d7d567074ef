/*
 * Event with no payload, declared as a data object with one instance.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object HideVelriRelLabel : Event
