/*
 * Binds the profile edit screen's widgets to a presenter and shows the state the presenter pushes
 * back. init stores the presenter and attaches every listener, so it must run first: the listeners
 * use the lateinit presenter. Typing in name or email forwards the text and enables saving.
 * Tapping the birth-date frame opens a picker seeded from a shared calendar. The picked date goes
 * to the presenter, and the field then shows that calendar's time.
 */
package ru.altavan.app.ui.main.profileEdit

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.devspark.robototextview.widget.RobotoButton
import com.devspark.robototextview.widget.RobotoEditText

import java.util.Calendar
import java.util.Date

import ru.altavan.app.R
import ru.altavan.app.utils.DateExtensions
import ru.altavan.app.utils.DateFormatterUtil
import ru.altavan.app.utils.afterTextChanged
import ru.altavan.app.utils.ImageViewExtensions
import ru.altavan.app.widget.ClickableFrameLayout

/**
 * The view holds no screen state of its own and looks up each widget again on every call.
 */
class ProfileEditView(private val viewRoot: View) : ProfileEditContract.View {

    private var context: Context = viewRoot.context

    private lateinit var presenter: ProfileEditContract.Presenter

    override fun init(presenter: ProfileEditContract.Presenter, calendarCache: Calendar) {
        this.presenter = presenter

        viewRoot.findViewById<RobotoButton>(R.id.btnSaveProfile)
            .setOnClickListener { presenter.onSaveClicked() }

        // Each change to the email text goes to the presenter and enables saving, even when the
        // new text equals the saved value.
        viewRoot.findViewById<RobotoEditText>(R.id.editTextEmail).afterTextChanged {
            presenter.onEmailChanged(it)
            setSaveButtonState(true)
        }

        viewRoot.findViewById<RobotoEditText>(R.id.editTextName).afterTextChanged {
            presenter.onNameChanged(it)
            setSaveButtonState(true)
        }

        viewRoot.findViewById<LinearLayout>(R.id.loadImage)
            .setOnClickListener { presenter.onUploadAvatarClicked() }

        initCalendarListener(calendarCache)
    }

    override fun getProfileBitmap(): Bitmap? {
        val drawable = viewRoot.findViewById<ImageView>(R.id.ivAvatar).drawable

        // Yields null when the avatar has no drawable or holds a drawable that is not a
        // BitmapDrawable.
        return (drawable as? BitmapDrawable)?.bitmap
    }

    override fun setPhoto(photoUrl: String?) {
        // ic_avatar is shown while loading and when the load fails, and circleCrop makes the
        // result round.
        Glide.with(context)
            .load(photoUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .circleCrop()
            )
            .into(viewRoot.findViewById<ImageView>(R.id.ivAvatar))
    }

    override fun setPhoto(photoUri: Uri?) {
        with(ImageViewExtensions) {
            viewRoot.findViewById<ImageView>(R.id.ivAvatar).loadCircleCroppedImageFromUri(photoUri)
        }
    }

    override fun setName(name: String?) {
        viewRoot.findViewById<RobotoEditText>(R.id.editTextName).setText(name)
    }

    override fun setEmail(email: String?) {
        viewRoot.findViewById<RobotoEditText>(R.id.editTextEmail).setText(email)
    }

    override fun setPhoneNumber(phoneNumber: String?) {
        viewRoot.findViewById<TextView>(R.id.phoneNumberText).text = phoneNumber
    }

    override fun setDateOfBirth(date: String?) {
        viewRoot.findViewById<RobotoEditText>(R.id.editTextDateOfBirth).setText(date)
    }

    override fun setSaveButtonState(isEnabled: Boolean) {
        viewRoot.findViewById<RobotoButton>(R.id.btnSaveProfile).isEnabled = isEnabled
    }

    /**
     * A true flag locks the fields. Name and birth date are disabled, and the frame's click
     * listener is removed so the picker cannot open. A false flag re-enables them and re-attaches
     * the picker using the calendar passed here.
     */
    override fun setDataEditingForVerificationState(isEnabled: Boolean, calendar: Calendar) {
        if (isEnabled) {
            viewRoot.findViewById<RobotoEditText>(R.id.editTextName).isEnabled = false

            viewRoot.findViewById<RobotoEditText>(R.id.editTextDateOfBirth).isEnabled = false
            viewRoot.findViewById<ClickableFrameLayout>(R.id.frameLayoutDateOfBirth)
                .setOnClickListener(null)
        } else {
            viewRoot.findViewById<RobotoEditText>(R.id.editTextName).isEnabled = true

            viewRoot.findViewById<RobotoEditText>(R.id.editTextDateOfBirth).isEnabled = true
            initCalendarListener(calendar)
        }
    }

    override fun showToast(text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    private fun initCalendarListener(calendarCache: Calendar) {
        val date =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                presenter.invalidateCalendarDate(day, month, year)
                // calendarCache.time is read only after the presenter call, so the field shows
                // whatever the calendar holds at that point.
                updateDateInDateOfBirthField(calendarCache.time)
            }

        viewRoot.findViewById<ClickableFrameLayout>(R.id.frameLayoutDateOfBirth)
            .setOnClickListener {
                // The picker opens on the calendar's current year, month and day, so a reopened
                // picker starts at the last stored date.
                val dialog = DatePickerDialog(
                    context, date, calendarCache.get(Calendar.YEAR),
                    calendarCache.get(Calendar.MONTH), calendarCache.get(Calendar.DAY_OF_MONTH)
                )
                // Capping at the current time blocks birth dates in the future.
                dialog.datePicker.maxDate = System.currentTimeMillis()
                with(DateExtensions) {
                    dialog.datePicker.openYearView()
                }
                dialog.show()
            }
    }

    private fun updateDateInDateOfBirthField(date: Date) {
        // Saving is enabled before the formatted date is written into the field.
        setSaveButtonState(true)
        viewRoot.findViewById<RobotoEditText>(R.id.editTextDateOfBirth)
            .setText(DateFormatterUtil.getFormattedDate(date))
    }
}
