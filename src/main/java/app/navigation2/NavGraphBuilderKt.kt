/*
 * Adds a Compose screen to a navigation graph. It builds a ComposeNavigator destination using the
 * navigator already registered on the graph's provider, sets its route, arguments, deep links and
 * four transition lambdas, and then adds it to the graph. When the pop transitions are not given,
 * they default to the enter and exit lambdas, so a screen given only enterTransition also uses it
 * when it reappears after a pop.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.get

@Suppress("DEPRECATION", "UNUSED")
fun NavGraphBuilder.composable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    enterTransition: (
        (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)
    )? = null,
    exitTransition: (
        (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)
    )? = null,
    popEnterTransition: (
        (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)
    )? = enterTransition,
    popExitTransition: (
        (@JvmSuppressWildcards AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)
    )? = exitTransition,
    content: @Composable AnimatedContentScope.(entry: NavBackStackEntry) -> Unit
): Unit = addDestination(
    ComposeNavigator.Destination(
        provider[ComposeNavigator::class],
        content
    ).apply {
        this.route = route
        // Each NamedNavArgument splits into its name and its NavArgument. For example,
        // navArgument("id") adds an argument keyed "id" to this destination.
        arguments.forEach { (argumentName, argument) -> addArgument(argumentName, argument) }
        deepLinks.forEach { addDeepLink(it) }
        this.enterTransition = enterTransition
        this.exitTransition = exitTransition
        this.popEnterTransition = popEnterTransition
        this.popExitTransition = popExitTransition
    }
)
