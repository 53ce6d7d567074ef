/*
 * Adapts a Kotlin function to an RxJava Consumer; the function's return value is discarded.
 */
package ru.altavan.app.ui.main.activation

import io.reactivex.functions.Consumer

internal class ActivationPresenterSamConsumer0(
    private val function: (Any?) -> Any
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
