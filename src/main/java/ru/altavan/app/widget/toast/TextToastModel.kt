/*
 * Toast with an optional String title; @JvmOverloads lets Java omit it.
 */
package ru.altavan.app.widget.toast

data class TextToastModel @JvmOverloads constructor(
    val title: String? = null, override val type: ToastType, override val duration: ToastDurationType
) : BaseToastModel(type, duration)
