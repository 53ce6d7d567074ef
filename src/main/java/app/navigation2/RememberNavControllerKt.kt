/*
 * Builds and remembers a NavHostController for Compose. Every controller starts with the graph,
 * composable and dialog navigators, and callers may register more. rememberSaveable keeps the
 * controller across recomposition and saved state. Its saver stores the controller with saveState,
 * and on restore it creates a fresh controller with the default navigators before calling
 * restoreState. The extra navigators are registered after that, on every composition, so on
 * restore they are added only after the state has been restored.
 */
package app.navigation2

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.ComposeNavGraphNavigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator

/**
 * Remembers a [NavHostController] that survives saved state and registers the given navigators on it.
 */
@Composable
fun rememberNavController(
    vararg navigators: Navigator<out NavDestination>,
): NavHostController {
    val context = LocalContext.current

    // The navigators are passed as inputs, so a different set of them discards the remembered
    // controller and creates a new one.
    @Suppress("RestrictedApi")
    val navController = rememberSaveable(
        inputs = *navigators,
        saver = navControllerSaver(context)
    ) {
        createNavController(context)
    }

    // Register the additional navigators
    navigators.forEach { navigator ->
        navController.navigatorProvider.addNavigator(navigator)
    }

    return navController
}

// SAVER STATE

private fun navControllerSaver(context: Context): Saver<NavHostController, *> = Saver(
    save = { it.saveState() },
    restore = { createNavController(context).apply { restoreState(it) } }
)

// CREATE

fun createNavController(context: Context): NavHostController {
    // Create a nav controller with a ComposeNavigator
    return configureNavController(context)
}

// CONFIGURE

private fun configureNavController(context: Context): NavHostController {
    val navController = NavHostController(context)
    // Register the default navigators
    navController.navigatorProvider.addNavigator(ComposeNavGraphNavigator(navController.navigatorProvider))
    // ComposeNavigator must be registered here, because composable() in this package looks it up
    // on the provider to build each destination.
    navController.navigatorProvider.addNavigator(ComposeNavigator())
    navController.navigatorProvider.addNavigator(DialogNavigator())
    return navController
}
