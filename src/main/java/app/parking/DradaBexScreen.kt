/*
 * Hosts the screen by collecting the view model's state into DradaBexView and sending UI events
 * back to the view model through dispatch. A lifecycle observer turns the owner's ON_CREATE into
 * an OnCreate event. Side effects from the view model are carried out here: errors become red
 * toasts, a map request launches a geo intent or a grey toast if no app can handle it, and a
 * gallery request opens the gallery with the activity's fragment manager.
 */
package app.parking

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import android.content.Intent
import android.net.Uri
import app.resources.R
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import app.sheet3.DradaBexEffect
import app.sheet3.DradaBexEvent
import app.sheet3.DradaBexViewModel
import app.mvi.dispatch
import ui.gallery.ImageGalleryOpener
import modifier2.testId
import org.koin.compose.koinInject
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
internal fun DradaBexScreen(
    viewModel: DradaBexViewModel,
    fragment: Fragment,
    imageGalleryRouter: ImageGalleryOpener = koinInject()
) {
    // The cast throws if the composition's context is not a FragmentActivity; the activity is
    // needed later for its support fragment manager.
    val activity = LocalContext.current as FragmentActivity
    val state = viewModel.collectAsState().value

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner gets a fresh observer and the old one is removed on
    // dispose. An observer added after creation still receives ON_CREATE as the lifecycle catches
    // it up to its current state.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> viewModel.dispatch(DradaBexEvent.OnCreate)
                else -> Unit
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    DradaBexView(
        modifier = Modifier.testId("ParknigSheetScreen"),
        state = state,
        onEvent = viewModel::dispatch
    )

    viewModel.collectSideEffect { effect ->
        when (effect) {
            is DradaBexEffect.ShowError -> {
                // A null message falls back to the default error string.
                fragment.createFragmentToast(
                    ToastMessage.RedMessage(
                        message = effect.message ?: fragment.getString(R.string.error_default)
                    )
                )
            }

            is DradaBexEffect.ShowMapApp -> {
                val context = fragment.requireActivity()

                // The coordinates appear twice, as map centre and as query pin; for example lat
                // 55.75, lng 37.61, zoom 15 gives "geo:55.75,37.61?z=15&q=55.75,37.61".
                val location =
                    "geo:${effect.lat},${effect.lng}?z=${effect.zoom}&q=${effect.lat},${effect.lng}"
                val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(location))

                // Checking first avoids the exception startActivity throws when no activity
                // handles the intent.
                if (mapIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(mapIntent)
                } else {
                    fragment.createFragmentToast(
                        ToastMessage.Grey(fragment.getString(R.string.error_no_map_app))
                    )
                }
            }

            is DradaBexEffect.ShowImageGallery -> {
                // The gallery is opened through the activity's fragment manager, not the
                // fragment's child fragment manager.
                val fragmentManager = activity.supportFragmentManager
                imageGalleryRouter.open(fragmentManager, effect.argument)
            }
        }
    }
}
