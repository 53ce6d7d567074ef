package ru.altavan.app.ui.main.wallet.promo_code

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ru.altavan.app.R

/** The promo code screen's form (PromoCodeModule): the entered code goes to the presenter, its refusal shows below it. */
class PromoCodeView(private val view: View, private val activity: AppCompatActivity) : PromoCodeContract.View {

    override fun init(presenter: PromoCodeContract.Presenter) {
        view.findViewById<View>(R.id.promoCodeActivate).setOnClickListener {
            view.findViewById<TextView>(R.id.promoCodeError).text = ""
            presenter.onActivate(view.findViewById<EditText>(R.id.promoCodeInput).text.toString().trim())
        }
    }

    override fun showError(message: String?) {
        view.findViewById<TextView>(R.id.promoCodeError).text = message
    }
}
