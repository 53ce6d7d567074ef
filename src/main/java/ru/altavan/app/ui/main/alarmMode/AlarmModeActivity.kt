/*
 * Shows an alarm dialog for a vehicle number passed as an extra. Closing always reopens the map,
 * while confirming either returns the bike index to the caller or falls back to the map.
 */
package ru.altavan.app.ui.main.alarmMode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.dialog_alarm_mode.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.main.map.MapActivity

class AlarmModeActivity  : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alarm_mode)

        if (intent?.extras != null) {
            val  numberVehicle = intent?.extras!!.get(ALARM_KEY_NUMBER_VEHICLE).toString()
            tvVehicleNumber.text = numberVehicle

        }
        closeButton.setOnClickListener {
            finish()
            startActivity(Intent(this, MapActivity::class.java))
        }
        confirmButton.setOnClickListener {
            // -1 marks a missing index. With an index present, RESULT_OK carries it back to the
            // caller; without one, the map opens instead.
            val bikeIndex = intent.getIntExtra(EXTRA_ACTIVITY_DATA_INDEX,-1)
            if(bikeIndex != -1) {
                setResult(Activity.RESULT_OK , Intent().putExtra(EXTRA_ACTIVITY_DATA_INDEX,bikeIndex))
            }
            else {
                startActivity(Intent(this, MapActivity::class.java))
            }
            finish()

        }

    }
}
