// Stand-in for the MTS Pay SDK's mini widget (checkout.ui.MiniWidgetView). The SDK's own copy in the
// tree needs the SDK's checkout view model, layouts and payment service; this plain view keeps the
// calls the app makes (configure, setChangeButtonColor, setOnResult). It offers no payment tool:
// a tap reports PAY_USER_CANCEL, so nothing is ever paid or bound through it.
package checkout.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.payment.model4.MiniWidgetInitOptions
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType

class MiniWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context).apply { text = "MTS Pay"; gravity = Gravity.CENTER }
    private var onResult: ((PaymentResult) -> Unit)? = null

    /** The options of the last configure call; null until the widget is configured. */
    var initOptions: MiniWidgetInitOptions? = null
        private set

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener { onResult?.invoke(PaymentResult(resultType = ResultType.PAY_USER_CANCEL)) }
    }

    fun configure(initOptions: MiniWidgetInitOptions) {
        this.initOptions = initOptions
    }

    fun setChangeButtonColor(color: Int) {
        label.setTextColor(color)
    }

    fun setOnResult(listener: (PaymentResult) -> Unit) {
        onResult = listener
    }
}
