// Stand-in for DivKit's view (com.yandex.div.core.view2.Div2View): keeps the data it is given, draws nothing, passes actions to the handler.
package com.yandex.div.core.view2

import android.widget.FrameLayout
import com.yandex.div.DivDataTag
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivViewFacade
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivAction
import com.yandex.div2.DivData

class Div2View(val div2Context: Div2Context) : FrameLayout(div2Context), DivViewFacade {

    override var divData: DivData? = null
        private set
    override var dataTag: DivDataTag = DivDataTag.INVALID
        private set
    override val expressionResolver: ExpressionResolver = ExpressionResolver.EMPTY

    /** Shows [data] under [tag]; false when there is no data. */
    fun setData(data: DivData?, tag: DivDataTag): Boolean {
        divData = data
        dataTag = if (data == null) DivDataTag.INVALID else tag
        return data != null
    }

    /** Runs [action] as a tap on a div element would: through the configured action handler. */
    fun handleAction(action: DivAction): Boolean =
        div2Context.configuration.actionHandler.handleAction(action, this, expressionResolver)

    fun cleanup() {
        divData = null
        dataTag = DivDataTag.INVALID
    }
}
