// Stand-in for DivKit (com.yandex.div.core.expression.variables.DivVariableController): the global variables divs read.
package com.yandex.div.core.expression.variables

import com.yandex.div.data.Variable

class DivVariableController {
    private val variables = linkedMapOf<String, Variable>()

    /** Adds each variable, replacing one of the same name. */
    fun putOrUpdate(vararg variables: Variable) {
        variables.forEach { this.variables[it.name] = it }
    }

    fun get(name: String): Variable? = variables[name]
}
