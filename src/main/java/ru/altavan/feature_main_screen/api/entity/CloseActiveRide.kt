/*
 * Singleton Event with no payload; equality and toString come from the data object declaration.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object CloseActiveRide : Event
