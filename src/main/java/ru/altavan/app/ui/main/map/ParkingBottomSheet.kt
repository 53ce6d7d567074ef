/*
 * Shows a bottom sheet dialog describing one parking zone: its name, an optional photo and a badge
 * whose title and icon tint depend on whether the parking is paid. The Parking object travels as a
 * parcelable argument built by newInstance and is read back in onViewCreated. setZone fills in the
 * name at once and starts a Glide load of the photo. The badge is set by setBadge from whichever
 * Glide path finishes, so it appears only after the load either fails or delivers an image.
 */
package ru.altavan.app.ui.main.map

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import kotlinx.android.synthetic.main.bottom_sheet_dialog_layout_zone_info.*

import ru.altavan.app.GlideApp
import ru.altavan.app.ImageUrlProvider
import ru.altavan.app.R
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import ru.altavan.app.ui.main.map.data.Parking
import ru.altavan.app.ui.main.map.data.ParkingType
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show

class ParkingBottomSheet : BaseBottomSheetDialog() {

    companion object {
        private const val EXTRA_PARKING = "extras_parking"

        /**
         * Use this factory rather than the constructor so the Parking survives fragment recreation
         * through its arguments bundle.
         */
        fun newInstance(parking: Parking): ParkingBottomSheet {
            val args = Bundle()
            args.putParcelable(EXTRA_PARKING, parking)
            val fragment = ParkingBottomSheet()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bottom_sheet_dialog_layout_zone_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parking = arguments?.getParcelable<Parking>(EXTRA_PARKING)

        // Without a Parking argument no zone fields are filled, but the button still dismisses the
        // dialog.
        parking?.let { setZone(it) }

        val zoneButton = view.findViewById<TextView>(R.id.bottomSheetZoneInfoButton)
        zoneButton.setOnClickListener {
            dismiss()
        }
    }

    private fun setZone(parking: Parking) {
        // An empty name falls back to the address error string.
        bottomSheetZoneInfoAddress.text =
            if (parking.name.isNotEmpty()) parking.name else getString(R.string.get_address_error_text)

        // The listener handles failure and the SimpleTarget handles success; both lead to
        // setBadge.
        GlideApp.with(this).load(ImageUrlProvider.getImageUrl(parking.photoUrl)).centerCrop().listener(
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the photo card is hidden, leaving only the text and badge.
                    bottomSheetZonePhotoCard.gone()
                    setBadge(parking)
                    // Returning false tells Glide the failure was not consumed, so normal handling
                    // continues.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on to deliver the drawable to the target
                    // below, where the photo is actually shown.
                    return false
                }
            }
        ).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                bottomSheetZonePhotoCard.show()
                setBadge(parking)
                bottomSheetZoneImage.setImageDrawable(resource)
            }
        })
    }

    /**
     * PAID gets the paid-parking title and a yellow tint; every other type gets the generic
     * parking title and the primary morning color.
     */
    private fun setBadge(parking: Parking) {
        if (parking.type == ParkingType.PAID) {
            bottomSheetZoneInfoTitle.text = getString(R.string.zone_info_paid_parking)
            // If the fragment is no longer attached, context is null and the tint is skipped while
            // the title is still set.
            context?.let {
                val color = ContextCompat.getColor(it, R.color.yellow)
                ImageViewCompat.setImageTintList(
                    bottomSheetZoneInfoIcon,
                    ColorStateList.valueOf(color)
                )
            }
        } else {
            bottomSheetZoneInfoTitle.text = getString(R.string.transport_info_parking)
            context?.let {
                val color = ContextCompat.getColor(it, R.color.colorPrimaryMorning)
                ImageViewCompat.setImageTintList(
                    bottomSheetZoneInfoIcon,
                    ColorStateList.valueOf(color)
                )
            }
        }
    }
}
