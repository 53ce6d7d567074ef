/*
 * Maps each PaymentScreenInfo subtype to a visibility layout for the refill screen's service info,
 * amount input, prepared-amount list, payment block and top divider. Each branch sets only the
 * views it names and leaves the rest as they were. So the result of render depends on the previous
 * call: after PlainPaymentScreenInfo hides everything, a LimitedPaymentScreenInfo leaves the
 * prepared-amount list hidden.
 */
package payment.checkout

import android.view.View
import app.payment.model3.PaymentScreenInfo
import databinding.RefillBinding

/**
 * Renderer для экрана пополнения.
 * Отвечает за визуальное отображение всех состояний экрана.
 */
class RefillViewRenderer(
    private val binding: RefillBinding,
) {
    fun render(config: PaymentScreenInfo) {
        // LimitRangePaymentScreenInfo changes no view, so the screen keeps exactly what the
        // previous render set.
        when (config) {
            is PaymentScreenInfo.LimitedPaymentScreenInfo -> showServiceInfo()
            is PaymentScreenInfo.ProfilePaymentScreenInfo,
            is PaymentScreenInfo.VerifiedPaymentScreenInfo,
            is PaymentScreenInfo.NoticePaymentScreenInfo,
            is PaymentScreenInfo.SimplePaymentScreenInfo,
                -> showBlockWithConfig(config)
            is PaymentScreenInfo.PlainPaymentScreenInfo -> hideServiceAndAmount()
            is PaymentScreenInfo.VerificationPaymentScreenInfo -> hideServiceInfoOnly()
            is PaymentScreenInfo.LimitRangePaymentScreenInfo -> Unit
        }
    }

    private fun hideServiceAndAmount() = with(binding) {
        paySdkMtsPayRefillServiceInfo.visibility = View.GONE
        paySdkRefillUiAmountView.visibility = View.GONE
        paySdkRefillUiPreparedAmountRecyclerView.visibility = View.GONE
        mtsPaySdkPaymentBlock.visibility = View.GONE
        paySdkDividerTopContent.visibility = View.GONE
    }

    /**
     * Touches the same five views as hideServiceAndAmount, but hides only the service info and
     * shows the other four.
     */
    private fun hideServiceInfoOnly() = with(binding) {
        paySdkMtsPayRefillServiceInfo.visibility = View.GONE
        paySdkRefillUiAmountView.visibility = View.VISIBLE
        paySdkRefillUiPreparedAmountRecyclerView.visibility = View.VISIBLE
        mtsPaySdkPaymentBlock.visibility = View.VISIBLE
        paySdkDividerTopContent.visibility = View.VISIBLE
    }

    /**
     * Runs for four different subtypes. clearFields is called on every such render, before the
     * payment block is made visible.
     */
    private fun showBlockWithConfig(config: PaymentScreenInfo) = with(binding) {
        paySdkRefillUiAmountView.visibility = View.GONE
        paySdkRefillUiPreparedAmountRecyclerView.visibility = View.GONE
        mtsPaySdkPaymentBlock.apply {
            clearFields()
            visibility = View.VISIBLE
        }
        paySdkDividerTopContent.visibility = View.VISIBLE
    }

    /**
     * The prepared-amount list is not touched here, so it keeps whatever visibility the previous
     * render gave it.
     */
    private fun showServiceInfo() = with(binding) {
        paySdkMtsPayRefillServiceInfo.visibility = View.VISIBLE
        paySdkRefillUiAmountView.visibility = View.VISIBLE
        mtsPaySdkPaymentBlock.visibility = View.GONE
        paySdkDividerTopContent.visibility = View.VISIBLE
    }
}
