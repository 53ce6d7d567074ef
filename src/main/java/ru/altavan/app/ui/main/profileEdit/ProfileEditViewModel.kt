package ru.altavan.app.ui.main.profileEdit

import java.util.Calendar
import java.util.Date

/**
 * Mutable edit-screen state: the birth date stays null until chosen, and the calendar starts at
 * the current time.
 */
class ProfileEditViewModel : ProfileEditContract.ViewModel {

    override var chosenBirthDay: Date? = null
    override var name: String = ""
    override var email: String = ""
    override var calendarCache: Calendar = Calendar.getInstance()
}
