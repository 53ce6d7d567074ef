/*
 * Reuses the alarm mode dialog layout for a payment alarm. It shows the passed vehicle number,
 * swaps the title, message and button text, and opens the balance screen on confirm.
 */
package ru.altavan.app.ui.main.alarmMode

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.dialog_alarm_mode.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.main.wallet.BalanceActivity

class AlarmPaymentActivity  : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alarm_mode)

        if (intent?.extras != null) {
            val  numberVehicle = intent?.extras!!.get(ALARM_KEY_NUMBER_VEHICLE).toString()
            tvVehicleNumber.text = numberVehicle

        }
        // Overriding these texts is what sets this dialog apart from AlarmModeActivity, which uses
        // the same layout.
        tvAlarmTitle.text = getString(R.string.title_anxiety_payment)
        tvAlarmMessage.text = getString(R.string.alarm_payment_text)
        confirmButton.text = getString(R.string.confirm_button_alarm_payment_text)
        // Closing only dismisses this dialog, unlike the alarm mode dialog, which reopens the map.
        closeButton.setOnClickListener {
            finish()
        }
        confirmButton.setOnClickListener {
            finish()
            startActivity(Intent(this, BalanceActivity::class.java))
        }

    }
}
