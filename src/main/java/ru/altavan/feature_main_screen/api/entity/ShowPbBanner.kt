/*
 * Singleton event with no payload; as a data object it gets equality and a readable toString.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data object ShowPbBanner : Event
