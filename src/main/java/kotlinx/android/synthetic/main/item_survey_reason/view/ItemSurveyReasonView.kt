package kotlinx.android.synthetic.main.item_survey_reason.view

import android.view.View
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout item_survey_reason that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.itemSurveyReasonHint: TextView
    get() = findViewById(R.id.itemSurveyReasonHint)
