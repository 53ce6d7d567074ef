/*
 * Pairs a map SDK circle with a string id in one immutable value.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity

import ru.alneria.sdk.map.Circle

internal data class GisCircle(val id: String, val circle: Circle)
