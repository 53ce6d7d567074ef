package kotlinx.android.synthetic.main.dialog_alarm_mode

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout dialog_alarm_mode that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.tvAlarmTitle: TextView
    get() = findViewById(R.id.tvAlarmTitle)

val Activity.tvAlarmMessage: TextView
    get() = findViewById(R.id.tvAlarmMessage)

val Activity.tvVehicleNumber: TextView
    get() = findViewById(R.id.tvVehicleNumber)

val Activity.confirmButton: Button
    get() = findViewById(R.id.confirmButton)

val Activity.closeButton: ImageView
    get() = findViewById(R.id.closeButton)
