/*
 * Event with no fields, declared as a data object, so every use shares one instance.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object ClearActiveRidePadding : Event
