package bundles

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * The fragment result sent under "CARD_BOUND_RESULT_KEY" once a card is bound: the key alone is the
 * message, so the bundle is empty (as MtsPayProcessingScreen sends it).
 */
fun CardBoundResult(): Bundle = bundleOf()
