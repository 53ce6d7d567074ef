package semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics

/**
 * Marks a list row with its position in the list (one column), for accessibility and UI tests.
 */
fun Modifier.listItemIndex(index: Int): Modifier =
    semantics { collectionItemInfo = CollectionItemInfo(index, 1, 0, 1) }
