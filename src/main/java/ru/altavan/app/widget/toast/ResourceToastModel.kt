/*
 * Toast with an optional Int title; @JvmOverloads lets Java omit it.
 */
package ru.altavan.app.widget.toast

data class ResourceToastModel @JvmOverloads constructor(
    val title: Int? = null, override val type: ToastType, override val duration: ToastDurationType
) : BaseToastModel(type, duration)
