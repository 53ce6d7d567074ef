package kotlinx.android.synthetic.main.activity_news

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R

// Accessors of the views of layout activity_news that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.newsList: RecyclerView
    get() = findViewById(R.id.newsList)
