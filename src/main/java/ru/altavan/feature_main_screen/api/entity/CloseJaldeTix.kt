/*
 * Singleton Event with no fields, matched by its type alone.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object CloseJaldeTix : Event
