package kotlinx.android.synthetic.main.progress_bar_activation_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import ru.altavan.app.R

// Accessors of the views of layout progress_bar_activation_layout that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.progressBar: ImageView
    get() = findViewById(R.id.progressBar)

val View.progressBarLoader: ProgressBar
    get() = findViewById(R.id.progressBarLoader)

val View.checkMark: ImageView
    get() = findViewById(R.id.checkMark)

val View.viewReady: View
    get() = findViewById(R.id.viewReady)
