/*
 * Composable single-method interface taking a Modifier and a Fragment, implementable as a lambda.
 */
package navigation2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment

fun interface FragmentNavigator {
    @Composable
    fun navigate(modifier: Modifier, fragment: Fragment)
}
