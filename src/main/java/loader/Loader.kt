package loader

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/** The loaders the screens show while they wait; only the default spinner is used. */
enum class LoaderType { Default }

/** A spinner of the given type. */
@Composable
fun Loader(type: LoaderType) {
    when (type) {
        LoaderType.Default -> CircularProgressIndicator()
    }
}
