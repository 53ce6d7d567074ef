/*
 * Singleton Event with no fields; its toString prints the object name.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object HideFreeTransports : Event
