package app.boost.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * The lambda is held in an object so every caller shares one instance, which draws nothing.
 */
object MigrationErrorSingletons {
    // Empty top bar content of the migration error view
    val migrationErrorViewContent: @Composable ColumnScope.() -> Unit = {}
}
