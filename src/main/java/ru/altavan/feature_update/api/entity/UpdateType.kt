/*
 * Two kinds of update, named as stand-alone enum constants.
 */
package ru.altavan.feature_update.api.entity

enum class UpdateType {
    HARD,
    SOFT
}
