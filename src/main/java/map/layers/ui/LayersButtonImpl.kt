/*
 * Adapts the LayersButton composable to FragmentNavigator, forwarding the caller's modifier and
 * fragment unchanged.
 */
package map.layers.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import navigation2.FragmentNavigator
import layersbutton.LayersButton

class LayersButtonImpl : FragmentNavigator {
    @Composable
    override fun navigate(modifier: Modifier, fragment: Fragment){
        LayersButton(modifier = modifier,fragment=fragment)
    }
}
