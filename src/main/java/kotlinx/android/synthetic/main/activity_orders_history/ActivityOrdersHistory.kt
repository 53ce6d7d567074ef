package kotlinx.android.synthetic.main.activity_orders_history

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ru.altavan.app.R

// Accessors of the views of layout activity_orders_history that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.tabLayout: TabLayout
    get() = findViewById(R.id.tabLayout)

val Activity.container: ViewPager
    get() = findViewById(R.id.container)
