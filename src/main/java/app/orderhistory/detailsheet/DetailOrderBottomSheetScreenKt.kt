/*
 * Hosts the order-detail bottom sheet in Compose. It reads state from the view model and renders
 * it through DetailOrderBottomSheetView with a pager sized to the state's pages, sending UI events
 * back to handleEvent. After first composition it sends OnInit. It then reacts to one-off effects
 * by opening an image gallery, a web page or a PDF viewer, showing an error toast, or scrolling
 * the pager.
 */
package app.orderhistory.detailsheet

import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import detailOrder.DetailOrderEffect
import detailOrder.DetailOrderEvent
import detailOrder.OrderDetailViewModel
import kotlinx.coroutines.launch
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ui.gallery.ImageGalleryOpener

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun DetailOrderBottomSheetScreen(
    fragment: Fragment,
    viewModel: OrderDetailViewModel,
    webViewRouter: WebNavigator = koinInject(),
    imageGalleryRouter: ImageGalleryOpener = koinInject(),
) {
    val state by viewModel.collectAsState()
    // The page count is a lambda, so the pager follows state.pages.size as the state changes
    // instead of fixing the count at first composition.
    val pagerState = rememberPagerState(pageCount = { state.pages.size })
    val coroutineScope = rememberCoroutineScope()

    DetailOrderBottomSheetView(
        modifier = Modifier.fillMaxWidth(),
        state = state,
        onEvent = {
            viewModel.handleEvent(it)
        },
        pagerState = pagerState
    )

    // Keyed on Unit, so OnInit is sent once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.handleEvent(DetailOrderEvent.OnInit)
    }

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is DetailOrderEffect.ShowImageGallery -> {
                imageGalleryRouter.open(fragment.requireActivity().supportFragmentManager, sideEffect.argument)
            }
            is DetailOrderEffect.ShowWebView -> {
                webViewRouter.openWebPage(fragment.parentFragmentManager, sideEffect.url, fragment.getString(ResourceIds.nj))
            }
            is DetailOrderEffect.ShowPdf -> {
                // The authority, package name plus ".provider", must match the FileProvider
                // declared for this app, or getUriForFile throws IllegalArgumentException.
                val uri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireActivity().applicationContext.packageName + ".provider", sideEffect.pdf)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "application/pdf")
                // Without the read grant the external viewer cannot open the content URI;
                // NO_HISTORY keeps that viewer out of the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                val intentChooser = Intent.createChooser(intent, fragment.requireContext().getString(ResourceIds.h7))
                // Resolution is checked on the plain view intent, not the chooser, because the
                // chooser wrapper resolves even when no PDF handler exists; in that case a red
                // toast is shown instead.
                if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                    fragment.requireContext().startActivity(intentChooser)
                } else {
                    // activity is nullable here, so the toast is skipped if the fragment is no
                    // longer attached.
                    fragment.activity?.let { activity ->
                        activity.showToastInActivity(ToastMessage.RedMessage(activity.getString(ResourceIds.g7)))
                    }
                }
            }
            is DetailOrderEffect.ShowErrorToast -> {
                fragment.activity?.let { activity ->
                    activity.showToastInActivity(ToastMessage.RedMessage(activity.getString(ResourceIds.fp)))
                }
            }
            is DetailOrderEffect.ShowPage -> {
                coroutineScope.launch {
                    // runCatching swallows scroll failures, such as cancellation when another
                    // scroll interrupts this one.
                    runCatching {
                        pagerState.animateScrollToPage(sideEffect.index)
                    }
                }
            }
        }
    }
}
