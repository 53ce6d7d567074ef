/*
 * Event with no payload, declared as a single shared data object.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object HideMapLoadingLabel : Event
