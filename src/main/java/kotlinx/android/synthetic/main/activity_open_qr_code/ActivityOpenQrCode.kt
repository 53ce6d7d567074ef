/*
 * Exposes the QR-scanning screen's views to an Activity as typed extension properties. Each read
 * calls findViewById again and casts to the declared type, so a widget of the wrong type under an
 * id fails with ClassCastException only at that read. Code that touches a view many times can keep
 * it in a local.
 */
package kotlinx.android.synthetic.main.activity_open_qr_code

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R
import ru.altavan.app.ui.main.qr.views.CameraSourcePreview
import ru.altavan.app.ui.main.qr.views.GraphicOverlay

// Accessors of the views of layout activity_open_qr_code that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.scannerView: CameraSourcePreview
    get() = findViewById(R.id.scannerView)

/**
 * graphic_overlay and scannerView are cast to classes from ru.altavan.app.ui.main.qr.views, so the
 * layout must inflate those classes for the cast to hold.
 */
val Activity.graphic_overlay: GraphicOverlay
    get() = findViewById(R.id.graphic_overlay)

val Activity.qrTouchOutside: View
    get() = findViewById(R.id.qrTouchOutside)

val Activity.scanFocusFrame: View
    get() = findViewById(R.id.scanFocusFrame)

val Activity.appBarLayout: LinearLayout
    get() = findViewById(R.id.appBarLayout)

val Activity.buttonClose: ImageView
    get() = findViewById(R.id.buttonClose)

val Activity.buttonFlash: ImageView
    get() = findViewById(R.id.buttonFlash)

val Activity.buttonEnterManually: Button
    get() = findViewById(R.id.buttonEnterManually)

val Activity.screenCamera: LinearLayout
    get() = findViewById(R.id.screenCamera)

/**
 * Every property here is named exactly as its R.id, underscores included, so renaming an id in the
 * layout means renaming its property too.
 */
val Activity.error_place_holder: LinearLayout
    get() = findViewById(R.id.error_place_holder)

val Activity.tv_error_holder: TextView
    get() = findViewById(R.id.tv_error_holder)

val Activity.melviVanContainer: FrameLayout
    get() = findViewById(R.id.melviVanContainer)

val Activity.tariffList: RecyclerView
    get() = findViewById(R.id.tariffList)

val Activity.melviVanButtonsContainer: LinearLayout
    get() = findViewById(R.id.melviVanButtonsContainer)
