/*
 * Singleton Event with no fields; any two references to it are equal.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object CloseDradaBex : Event
