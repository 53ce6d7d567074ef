/*
 * Classifies a plate link as internal or external, each with a string tag.
 */
package ru.altavan.feature_menu.impl.presentation.entity

enum class CustomPlateTypeLink(val type: String) {
    INTERNAL_LINK("InternalLink"),
    EXTERNAL_LINK("ExternalLink")
}
