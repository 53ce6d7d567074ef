/*
 * Wraps one push type string; as a data class, two instances are equal when their strings match.
 */
package ru.altavan.feature_main_screen.impl.entity.push

data class PushType(val type: String)
