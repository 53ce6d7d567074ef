/*
 * Display data for the profile menu; the trip count and photo URL may be absent.
 */
package ru.altavan.app.ui.main.menu

data class ProfileMenuViewModel(val phoneNumber: String, val tripCount: Int?, val relativePhotoUrl: String?)
