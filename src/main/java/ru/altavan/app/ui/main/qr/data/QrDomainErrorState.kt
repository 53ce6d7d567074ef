/*
 * Domain error variant of QrState, handing its content to QrState's constructor.
 */
package ru.altavan.app.ui.main.qr.data

data class QrDomainErrorState(val content: String) : QrState(content)
