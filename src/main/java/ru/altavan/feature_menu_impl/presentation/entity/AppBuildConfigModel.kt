/*
 * Holds the app's version code, version name and pipeline number, all as strings.
 */
package ru.altavan.feature_menu_impl.presentation.entity

data class AppBuildConfigModel(
    val versionCode: String,
    val versionName: String,
    val pipelineNumber: String
)
