/*
 * Event with no payload, declared as a data object, so only one instance exists.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object CloseElviNex : Event
