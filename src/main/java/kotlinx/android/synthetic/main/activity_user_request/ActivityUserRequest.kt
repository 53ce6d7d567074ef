/*
 * Supplies an Activity with typed accessors for the views of layout activity_user_request. Each
 * getter repeats findViewById and casts to the declared class on every read, with nothing cached.
 * Reads made after setContentView therefore see the current hierarchy, and a view of another type
 * under the same id fails only when its property is read.
 */
package kotlinx.android.synthetic.main.activity_user_request

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.gauravk.audiovisualizer.visualizer.BarVisualizer
import ru.altavan.app.R

// Accessors of the views of layout activity_user_request that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.ivClose: ImageView
    get() = findViewById(R.id.ivClose)

/**
 * ivClose is also declared in the activity_user_requests package with the same R.id.ivClose, so
 * both accessors find the same view in whichever of the two layouts is shown.
 */
val Activity.tvNumberRequest: TextView
    get() = findViewById(R.id.tvNumberRequest)

/**
 * tvStatus is typed as AppCompatTextView rather than TextView, so the layout's view must be an
 * AppCompatTextView or a subclass of it.
 */
val Activity.tvStatus: AppCompatTextView
    get() = findViewById(R.id.tvStatus)

val Activity.tvDate: TextView
    get() = findViewById(R.id.tvDate)

val Activity.tvTitle: TextView
    get() = findViewById(R.id.tvTitle)

val Activity.tvSubTitle: TextView
    get() = findViewById(R.id.tvSubTitle)

val Activity.tvCollapse: TextView
    get() = findViewById(R.id.tvCollapse)

val Activity.ivArrow: ImageView
    get() = findViewById(R.id.ivArrow)

val Activity.voiceMessageLayout: LinearLayout
    get() = findViewById(R.id.voiceMessageLayout)

val Activity.playSound: ImageView
    get() = findViewById(R.id.playSound)

val Activity.pauseSound: ImageView
    get() = findViewById(R.id.pauseSound)

/**
 * BarVisualizer comes from the com.gauravk.audiovisualizer library, and the cast requires the
 * layout to inflate that class or a subclass.
 */
val Activity.visualizer: BarVisualizer
    get() = findViewById(R.id.visualizer)

val Activity.tvAudioTime: TextView
    get() = findViewById(R.id.tvAudioTime)

val Activity.photosContainer: LinearLayout
    get() = findViewById(R.id.photosContainer)

/**
 * recyclerViewPhotos, rvMessages and rvCommentPhotos are three distinct RecyclerView lookups. Each
 * needs its own adapter and layout manager before it shows items.
 */
val Activity.recyclerViewPhotos: RecyclerView
    get() = findViewById(R.id.recyclerViewPhotos)

val Activity.rvMessages: RecyclerView
    get() = findViewById(R.id.rvMessages)

val Activity.tvStatusRequest: TextView
    get() = findViewById(R.id.tvStatusRequest)

val Activity.clResolvedProblem: LinearLayout
    get() = findViewById(R.id.clResolvedProblem)

val Activity.tvProblemResolved: TextView
    get() = findViewById(R.id.tvProblemResolved)

val Activity.tvProblemNotResolved: TextView
    get() = findViewById(R.id.tvProblemNotResolved)

val Activity.clSendMessage: LinearLayout
    get() = findViewById(R.id.clSendMessage)

val Activity.llAttachment: LinearLayout
    get() = findViewById(R.id.llAttachment)

val Activity.ivAttachmentPhoto: ImageView
    get() = findViewById(R.id.ivAttachmentPhoto)

val Activity.tvCountAttachment: TextView
    get() = findViewById(R.id.tvCountAttachment)

val Activity.rvCommentPhotos: RecyclerView
    get() = findViewById(R.id.rvCommentPhotos)

val Activity.etMessage: EditText
    get() = findViewById(R.id.etMessage)

val Activity.ivSend: ImageView
    get() = findViewById(R.id.ivSend)

val Activity.viewShadow: View
    get() = findViewById(R.id.viewShadow)

val Activity.screenCameraPermission: LinearLayout
    get() = findViewById(R.id.screenCameraPermission)

/**
 * allowPermissionButton is a TextView, not a Button, while btnAllowStorage below is a Button, so
 * each declared type must match the layout.
 */
val Activity.allowPermissionButton: TextView
    get() = findViewById(R.id.allowPermissionButton)

val Activity.screenPhotoPermission: LinearLayout
    get() = findViewById(R.id.screenPhotoPermission)

val Activity.btnAllowStorage: Button
    get() = findViewById(R.id.btnAllowStorage)

val Activity.tvCamera: TextView
    get() = findViewById(R.id.tvCamera)

val Activity.tvGallery: TextView
    get() = findViewById(R.id.tvGallery)

val Activity.btnCancel: Button
    get() = findViewById(R.id.btnCancel)
