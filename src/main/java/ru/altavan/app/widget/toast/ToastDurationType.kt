/*
 * Two duration modes, required by every BaseToastModel constructor.
 */
package ru.altavan.app.widget.toast

enum class ToastDurationType {
	FIXED,
	INFINITE
}
