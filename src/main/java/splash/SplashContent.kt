package splash

import androidx.compose.runtime.Composable

/**
 * What the splash container draws once its intro has played.
 */
interface SplashScreen {

    @Composable
    fun Draw()
}
