/*
 * Finds the five rating ImageViews of an item_happiness_estimate view, searching from the receiver
 * View on every read. The receiver must therefore be that item's inflated root or an ancestor of
 * it.
 */
package kotlinx.android.synthetic.main.item_happiness_estimate.view

import android.view.View
import android.widget.ImageView
import ru.altavan.app.R

// Accessors of the views of layout item_happiness_estimate that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemHappinessEstimateRating1: ImageView
    get() = findViewById(R.id.itemHappinessEstimateRating1)

/**
 * Rating1 through Rating5 are five separate lookups, so a caller holding a numeric rating must map
 * it to the matching property itself.
 */
val View.itemHappinessEstimateRating2: ImageView
    get() = findViewById(R.id.itemHappinessEstimateRating2)

val View.itemHappinessEstimateRating3: ImageView
    get() = findViewById(R.id.itemHappinessEstimateRating3)

val View.itemHappinessEstimateRating4: ImageView
    get() = findViewById(R.id.itemHappinessEstimateRating4)

val View.itemHappinessEstimateRating5: ImageView
    get() = findViewById(R.id.itemHappinessEstimateRating5)
