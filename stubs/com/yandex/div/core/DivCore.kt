// Stand-in for DivKit core (com.yandex.div.core): configuration, context, action handler and the view facade.
package com.yandex.div.core

import android.content.ContextWrapper
import android.view.ContextThemeWrapper
import androidx.lifecycle.LifecycleOwner
import com.yandex.div.DivDataTag
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.core.images.DivImageLoader
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivAction
import com.yandex.div2.DivData

/** What a view showing divs offers to an action handler. */
interface DivViewFacade {
    val divData: DivData?
    val dataTag: DivDataTag
    val expressionResolver: ExpressionResolver
}

/** Handles the actions of div elements; the base class handles none, so subclasses get every action. */
open class DivActionHandler {
    open fun handleAction(action: DivAction, view: DivViewFacade, resolver: ExpressionResolver): Boolean = false
}

class DivConfiguration private constructor(
    val imageLoader: DivImageLoader,
    val divVariableController: DivVariableController,
    val actionHandler: DivActionHandler
) {
    class Builder(private val imageLoader: DivImageLoader) {
        private var variableController = DivVariableController()
        private var actionHandler = DivActionHandler()

        fun divVariableController(controller: DivVariableController): Builder = apply { variableController = controller }

        fun actionHandler(handler: DivActionHandler): Builder = apply { actionHandler = handler }

        fun build(): DivConfiguration = DivConfiguration(imageLoader, variableController, actionHandler)
    }
}

/** The context div views are made in: the themed base context with the configuration. */
class Div2Context(
    baseContext: ContextThemeWrapper,
    val configuration: DivConfiguration,
    val lifecycleOwner: LifecycleOwner? = null
) : ContextWrapper(baseContext)
