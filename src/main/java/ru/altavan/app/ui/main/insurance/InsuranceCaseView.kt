/*
 * Extends BaseView with openPdf, which is skipped, not queued, when no view is attached.
 */
package ru.altavan.app.ui.main.insurance

import java.io.File
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.ui.base.BaseView

interface InsuranceCaseView : BaseView {

    @StateStrategyType(value = SkipStrategy::class)
    fun openPdf(pdf: File)

}
