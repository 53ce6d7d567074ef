package testsupport

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Every semantics node of the Compose roots under [view], unmerged. */
fun semantics(view: View): List<SemanticsNode> = when (view) {
    is RootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
    is ViewGroup -> (0 until view.childCount).flatMap { semantics(view.getChildAt(it)) }
    else -> emptyList()
}

/** The node under [view] with the test tag [tag], if composed. */
fun tagged(view: View, tag: String): SemanticsNode? = semantics(view).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

/** The texts shown under [view]. */
fun texts(view: View): List<String> = semantics(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** The texts of the classic TextViews under [view] (toasts, dialogs, view-based screens). */
fun viewTexts(view: View): List<String> = when (view) {
    is android.widget.TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
    else -> emptyList()
}
