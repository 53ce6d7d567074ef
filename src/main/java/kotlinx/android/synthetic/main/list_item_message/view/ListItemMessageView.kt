package kotlinx.android.synthetic.main.list_item_message.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R

// Accessors of the views of layout list_item_message that the code reads through
// kotlinx.android.synthetic (View receivers).

val View.tvPostOwner: TextView
    get() = findViewById(R.id.tvPostOwner)

val View.tvDateTime: TextView
    get() = findViewById(R.id.tvDateTime)

val View.tvComment: AppCompatTextView
    get() = findViewById(R.id.tvComment)

val View.photosContainer: LinearLayout
    get() = findViewById(R.id.photosContainer)

val View.recyclerViewPhotos: RecyclerView
    get() = findViewById(R.id.recyclerViewPhotos)
