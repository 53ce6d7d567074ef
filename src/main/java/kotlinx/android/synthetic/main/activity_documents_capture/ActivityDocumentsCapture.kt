/*
 * Gives an Activity typed access to the views of the document-capture layout. Each property runs
 * findViewById again on every read, with no caching, and casts the result to the declared type, so
 * it finds a view only once this layout is the activity's content.
 */
package kotlinx.android.synthetic.main.activity_documents_capture

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import io.fotoapparat.view.CameraView
import ru.altavan.app.R

// Accessors of the views of layout activity_documents_capture that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.cameraView: CameraView
    get() = findViewById(R.id.cameraView)

/**
 * viewFinder and the ImageView buttons below must be ImageViews, or subclasses of ImageView, in
 * the layout, or the read throws ClassCastException.
 */
val Activity.viewFinder: ImageView
    get() = findViewById(R.id.viewFinder)

val Activity.photoHint: TextView
    get() = findViewById(R.id.photoHint)

val Activity.backButton: ImageView
    get() = findViewById(R.id.backButton)

val Activity.takePictureButton: ImageView
    get() = findViewById(R.id.takePictureButton)

val Activity.acceptPictureButton: ImageView
    get() = findViewById(R.id.acceptPictureButton)

val Activity.resamplePictureButton: ImageView
    get() = findViewById(R.id.resamplePictureButton)
