/*
 * Lookups of main_menu views by id. The Fragment accessor goes through requireView, so reading it
 * before the fragment has a view, or after that view is destroyed, throws IllegalStateException.
 * The others search a Dialog and must be read after its content is set.
 */
package kotlinx.android.synthetic.main.main_menu

import android.app.Dialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.altavan.app.R

// Accessors of the views of layout main_menu that the code reads through
// kotlinx.android.synthetic (Fragment, Dialog receivers).

val Fragment.menuCloseBtn: ImageView
    get() = requireView().findViewById(R.id.menuCloseBtn)

/**
 * Nothing is cached: each read of these properties runs findViewById on the dialog again.
 */
val Dialog.menuAvatar: ImageView
    get() = findViewById(R.id.menuAvatar)

val Dialog.menuPhoneNumber: TextView
    get() = findViewById(R.id.menuPhoneNumber)

val Dialog.menuTripsCounts: TextView
    get() = findViewById(R.id.menuTripsCounts)

val Dialog.menuWalletValue: TextView
    get() = findViewById(R.id.menuWalletValue)

val Dialog.cardLayout: LinearLayout
    get() = findViewById(R.id.cardLayout)

val Dialog.cardNumber: TextView
    get() = findViewById(R.id.cardNumber)

val Dialog.menuLastTripPrice: TextView
    get() = findViewById(R.id.menuLastTripPrice)
