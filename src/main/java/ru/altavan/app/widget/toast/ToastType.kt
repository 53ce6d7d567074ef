/*
 * Three toast kinds, passed to BaseToastModel as its type.
 */
package ru.altavan.app.widget.toast

enum class ToastType {
	SUCCESS,
	INFO,
	ERROR
}
