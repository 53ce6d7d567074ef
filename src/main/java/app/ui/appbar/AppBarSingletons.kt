package app.ui.appbar

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

/**
 * Holds cached singleton instances of the empty composable lambdas of the app bar,
 * so each one is created only once.
 */
object AppBarSingletons {
    // ComposableSingletons$AppBarKt$lambda$*
    private val lambda162: @Composable () -> Unit = {  }
    /**
     * Same empty body as the line above, but with a RowScope receiver, so it fits slots that expect
     * that receiver type.
     */
    private val lambda163: @Composable (RowScope.() -> Unit) = {  }
    private val lambda218: @Composable () -> Unit = {  }
    private val lambda219: @Composable (RowScope.() -> Unit) = {  }
    private val lambda285: @Composable () -> Unit = {  }
    private val lambda286: @Composable (RowScope.() -> Unit) = {  }
    /**
     * Unlike the others, this pair is public, so code outside this object can share these exact
     * instances; making it private hides them from that code.
     */
    val lambda342: @Composable () -> Unit = {  }
    val lambda343: @Composable (RowScope.() -> Unit) = {  }
    private val lambda375: @Composable () -> Unit = {  }
    private val lambda376: @Composable (RowScope.() -> Unit) = {  }
    private val lambda445: @Composable () -> Unit = {  }
    private val lambda446: @Composable (RowScope.() -> Unit) = {  }
    private val lambda510: @Composable () -> Unit = {  }
    private val lambda511: @Composable (RowScope.() -> Unit) = {  }
    private val lambda599: @Composable () -> Unit = {  }
    private val lambda600: @Composable (RowScope.() -> Unit) = {  }
    /**
     * This pair and the ones further down have no receiver variant.
     */
    private val lambda620: @Composable () -> Unit = {  }
    private val lambda622: @Composable () -> Unit = {  }
    private val lambda690: @Composable () -> Unit = {  }
    private val lambda691: @Composable (RowScope.() -> Unit) = {  }
    private val lambda755: @Composable () -> Unit = {  }
    private val lambda756: @Composable (RowScope.() -> Unit) = {  }
    private val lambda844: @Composable () -> Unit = {  }
    private val lambda845: @Composable (RowScope.() -> Unit) = {  }
    private val lambda865: @Composable () -> Unit = {  }
    private val lambda867: @Composable () -> Unit = {  }
    private val lambda954: @Composable () -> Unit = {  }
    private val lambda955: @Composable (RowScope.() -> Unit) = {  }
    private val lambda2847: @Composable () -> Unit = {  }
    private val lambda2848: @Composable () -> Unit = {  }
}
