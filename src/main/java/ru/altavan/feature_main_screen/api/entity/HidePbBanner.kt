/*
 * Singleton Event with no fields, compared by identity of its one instance.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object HidePbBanner : Event
