/*
 * Holds a composable map-tab lambda whose body draws nothing.
 */
package app.parking

import androidx.compose.runtime.Composable

internal object DradaBexPagerTabsLambdas {
    val mapLambda: @Composable () -> Unit = {}
}
