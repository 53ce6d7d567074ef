/*
 * Event with no payload, one shared instance as a data object.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object CloseSollaTraSheet : Event
