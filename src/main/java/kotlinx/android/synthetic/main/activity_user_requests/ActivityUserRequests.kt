/*
 * Gives an Activity typed access to the views of the request-list layout, each found anew by
 * findViewById and cast on every read.
 */
package kotlinx.android.synthetic.main.activity_user_requests

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.altavan.app.R

// Accessors of the views of layout activity_user_requests that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.ivClose: ImageView
    get() = findViewById(R.id.ivClose)

val Activity.swipeContainer: SwipeRefreshLayout
    get() = findViewById(R.id.swipeContainer)

val Activity.rvHandling: RecyclerView
    get() = findViewById(R.id.rvHandling)

val Activity.handlingEmptyContainer: LinearLayout
    get() = findViewById(R.id.handlingEmptyContainer)

/**
 * center_progress_bar shares its R.id with the Fragment accessor in the
 * fragment_orders_history_all package. The receiver type decides which hierarchy is searched.
 */
val Activity.center_progress_bar: ProgressBar
    get() = findViewById(R.id.center_progress_bar)
