/*
 * Shows a bottom sheet that explains a map zone restriction, chosen by a ZoneWarningType passed
 * through fragment arguments. newInstance stores the type by its enum name, plus an optional speed
 * limit. onViewCreated reads the type back and setupView sets the title, description and icon for
 * it. A missing or unknown type throws when the view is created.
 */
package ru.altavan.app.ui.main.map

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ru.altavan.app.R
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import ru.altavan.app.utils.visible

class ZoneWarningSheet : BaseBottomSheetDialog() {

    override fun getLayoutId(): Int = R.layout.bottom_sheet_zone_warning

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing type raises IllegalArgumentException here. A stored name that is not a
        // constant of the enum makes valueOf throw IllegalArgumentException too.
        val zoneWarningType =
            requireArguments().getString("ru.altavan.key.zone_warning_type")
                ?: throw IllegalArgumentException("Provide zone warning type")
        setupView(MapContract.ZoneWarningType.valueOf(zoneWarningType))
    }

    private fun setupView(warningType: MapContract.ZoneWarningType) {
        // The confirm control only closes the sheet.
        view?.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusMainConfirm)!!
            .setOnClickListener { dismiss() }

        when (warningType) {
            MapContract.ZoneWarningType.RESTRICTED -> {
                view?.findViewById<TextView>(R.id.zoneWarningTitle)!!
                    .text = getString(R.string.restriction_title_no_parking)
                view?.findViewById<TextView>(R.id.zoneWarningDesc)!!
                    .text = getString(R.string.restriction_info_no_parking)
                view?.findViewById<AppCompatImageView>(R.id.zoneWarningIcon)!!
                    .setImageResource(R.drawable.ic_no_parking_large)
                // The icon is made visible only in the branches that set an image, so the layout's
                // default visibility applies elsewhere.
                view?.findViewById<View>(R.id.zoneWarningIcon)!!.visible(true)

            }
            MapContract.ZoneWarningType.SPEED_LIMIT -> {
                // -1 means no speed limit was stored, because newInstance leaves the key out when
                // speedLimit is null. An explicit -1 is treated the same way.
                val zoneSpeedLimit = requireArguments().getInt("ru.altavan.key.zone_speed_limit", -1)
                // Without a limit, the title, marker text and low-speed icon keep their layout
                // defaults, and only the description is set.
                if (zoneSpeedLimit != -1) {
                    view?.findViewById<TextView>(R.id.zoneWarningTitle)!!
                        .text = getString(R.string.restriction_title_low_speed, zoneSpeedLimit)
                    view?.findViewById<TextView>(R.id.markerLowSpeedText)!!
                        .text = zoneSpeedLimit.toString()
                    view?.findViewById<View>(R.id.zoneWarningLowSpeedIcon)!!.visible(true)
                }
                view?.findViewById<TextView>(R.id.zoneWarningDesc)!!
                    .text = getString(R.string.restriction_info_low_speed)

            }
            MapContract.ZoneWarningType.ALARM_MODE -> {
                view?.findViewById<TextView>(R.id.zoneWarningTitle)!!
                    .text = getString(R.string.restriction_title_no_motion)
                view?.findViewById<TextView>(R.id.zoneWarningDesc)!!
                    .text = getString(R.string.restriction_info_no_motion)
                view?.findViewById<AppCompatImageView>(R.id.zoneWarningIcon)!!
                    .setImageResource(R.drawable.ic_no_go_zone_large)
                view?.findViewById<View>(R.id.zoneWarningIcon)!!.visible(true)
            }
            // The fog keeps the layout's own texts.
            MapContract.ZoneWarningType.FOG -> Unit
        }
    }

    companion object {
        /**
         * The type is stored as its name so that valueOf can restore it. The speed limit is added
         * only when non-null, and in practice it is read only for SPEED_LIMIT.
         */
        fun newInstance(type: MapContract.ZoneWarningType, speedLimit: Int? = null) =
            ZoneWarningSheet().also {
                it.arguments = Bundle().apply {
                    putString("ru.altavan.key.zone_warning_type", type.name)
                    if (speedLimit != null) {
                        putInt("ru.altavan.key.zone_speed_limit", speedLimit)
                    }
                }
            }
    }
}
