/*
 * Success variant of QrState, handing the vehicle number to QrState's constructor.
 */
package ru.altavan.app.ui.main.qr.data

data class QrSuccessState(val vehicleNumber: String) : QrState(vehicleNumber)
