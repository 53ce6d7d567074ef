/*
 * Renders the user rating profile cell view through the parameterless onRender callback, with no
 * state or modifier.
 */
package userrating.impl

import androidx.compose.runtime.Composable
import app.ui.callbacks.ComposableCallback
import ui.userrating.UserRatingProfileCellView

class UserRatingCellComponentImpl : ComposableCallback {

    @Composable
    override fun onRender() {
        UserRatingProfileCellView()
    }
}
