/*
 * In-progress variant of QrState, handing the vehicle number to QrState's constructor.
 */
package ru.altavan.app.ui.main.qr.data

data class QrInProgressState(val vehicleNumber: String) : QrState(vehicleNumber)
