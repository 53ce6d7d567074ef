/*
 * Payload-free singleton ride screen action; every use shares one instance.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event as RideScreenAction

data object ShowActiveRide : RideScreenAction
