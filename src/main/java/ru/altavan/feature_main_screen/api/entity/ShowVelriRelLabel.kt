/*
 * Singleton event with no payload, declared as a data object.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object ShowVelriRelLabel : Event
