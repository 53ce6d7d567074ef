/*
 * Binds one photo row in a RecyclerView by showing the image at the given URI and wiring the clear
 * button to report this row's position to the InteractionListener.
 */
package ru.altavan.app.ui.main.reportProblem.photo

import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import ru.altavan.app.R
import ru.altavan.app.ui.main.bikeDamages.DamagesPhotoAdapter

class DamagePhotosVH(itemView: View, var callback: DamagesPhotoAdapter.InteractionListener) : RecyclerView.ViewHolder(itemView) {
    private val imagePhoto: ImageView = itemView.findViewById(R.id.imageView)
    private val deletePhoto: ImageButton = itemView.findViewById(R.id.clearButton)

    fun set(imageUri: Uri, position: Int) {
        imagePhoto.setImageURI(imageUri)

        // The listener is replaced on every bind, so it reports the position passed to the latest
        // set call.
        deletePhoto.setOnClickListener { callback.onPhotoRemove(position) }
    }
}
