package mtspay

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_mts_pay_processing.api.MtsPayProcessingArgument

/** Opens the wait for MTS Pay's binding or payment result. */
interface MtsPayProcessingRouter {
    fun show(fragmentManager: FragmentManager, argument: MtsPayProcessingArgument)
}
