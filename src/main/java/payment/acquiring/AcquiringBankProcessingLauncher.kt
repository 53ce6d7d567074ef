package payment.acquiring

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_acquiring_bank_processing.api.AcquiringBankProcessingArgument

/**
 * Запуск модуля с фиче экраном обработки платежа.
 */
interface AcquiringBankProcessingLauncher {

    /**
     * The caller picks the FragmentManager that will host the processing screen.
     */
    fun show(
        fragmentManager: FragmentManager,
        argument: AcquiringBankProcessingArgument
    )

}
