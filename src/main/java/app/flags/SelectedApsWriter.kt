package app.flags

import R2.c_2
import R2.i_2

internal class SelectedApsWriter(private val selectedAps: String?) : suspend (c_2) -> Unit {
    override suspend fun invoke(preferences: c_2) {
        // Same "SELECTED_APS" name SelectedApsStringCollector reads; null is written as "".
        preferences.j(i_2.g("SELECTED_APS"), selectedAps ?: "")
    }
}
