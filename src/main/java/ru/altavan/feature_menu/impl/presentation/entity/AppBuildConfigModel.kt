package ru.altavan.feature_menu.impl.presentation.entity

/**
 * Модель конфигурации приложения
 */
data class AppBuildConfigModel(
    val versionCode: String,
    val versionName: String,
    val pipelineNumber: String
)
