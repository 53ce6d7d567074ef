package ru.altavan.app.ui.main.daily.data

/** The city chosen for daily passes, as the screens hand it on. */
data class CityPipelineModel(
    val id: String,
    val name: String
)
