/*
 * Reads two feature switches from boolean resources through the application context, so their
 * values are fixed per build and resource configuration.
 */
package ru.altavan.app.data.repository

import ru.altavan.app.App
import ru.altavan.app.R

object FeaturesRepository {
    fun isNewsFeatureEnabled(): Boolean {
        return App.context.resources.getBoolean(R.bool.isNewsFeatureEnabled)
    }

    fun isImportantNewsFeatureEnabled(): Boolean {
        return App.context.resources.getBoolean(R.bool.isImportantNewsFeatureEnabled)
    }
}
