/*
 * Holds one QrColorManagerImpl, created on first access and shared by all callers.
 */
package ru.altavan.app.ui.main.qr.domain

object QrColorManagerProvider {
    val instance: QrColorManager by lazy {
        QrColorManagerImpl()
    }
}
