/*
 * Renders the profile info screen inside a given root view. init stores the presenter, installs
 * the toolbar and wires the edit and logout buttons to it. The presenter then pushes loaded
 * profiles or error messages back through showProfileInfo and showError. Avatar images are fetched
 * asynchronously with Glide.
 */
package ru.altavan.app.ui.main.profileInfo

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.request.RequestOptions
import ru.altavan.app.GlideApp
import ru.altavan.app.ImageUrlProvider
import ru.altavan.app.R
import ru.altavan.app.data.api.model.ProfileResponse
import ru.altavan.app.utils.MaskUtil
import ru.altavan.app.utils.TraceIdUtil

class ProfileInfoView(
    private val view: View,
    private val activity: AppCompatActivity
) : ProfileInfoContract.View {

    /**
     * Set only by init; reading it before init throws because it is lateinit.
     */
    private lateinit var presenter: ProfileInfoContract.Presenter

    override fun init(presenter: ProfileInfoContract.Presenter) {
        this.presenter = presenter

        view.apply {
            val toolbar: Toolbar = findViewById(R.id.toolbar)
            activity.setSupportActionBar(toolbar)
        }

        initListeners()
    }

    private fun initListeners() {
        view.findViewById<Button>(R.id.editProfileButton).setOnClickListener {
            presenter.onEditClick()
        }
        view.findViewById<Button>(R.id.logoutButton).setOnClickListener {
            presenter.onLogoutClick()
        }
    }


    override fun showProfileInfo(profile: ProfileResponse) {
        with(view) {
            // A null or empty name hides the row instead of showing a blank line; a later
            // non-empty name makes it visible again.
            if (profile.name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.nameTextView).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.nameTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nameTextView).text = profile.name ?: ""
            }

            findViewById<TextView>(R.id.phoneNumberTextView).text =
                MaskUtil.getFormattedPhoneNumber(
                    context = context,
                    profileNumber = profile.phoneNumber
                )
            // Without a photo path the avatar view is left untouched, keeping whatever it showed
            // before.
            if (profile.relativePhotoUrl != null) {
                loadAvatar(profile)
            }
        }

    }

    override fun showError(error: String?) {
        try {
            // A null message becomes an empty string before being passed to
            // TraceIdUtil.appendTraceId.
            AlertDialog.Builder(view.context)
                .setTitle(R.string.common_attention)
                .setMessage(TraceIdUtil.appendTraceId(error ?: ""))
                .setPositiveButton(view.context.getString(R.string.common_ok), null)
                .show()

        } catch (e: Exception) {
            // Any exception from building or showing the dialog is only logged, so it never
            // propagates back to the presenter.
            Log.i("ProfileInfo ShowError", e.toString())
        }
    }

    private fun loadAvatar(profile: ProfileResponse) {
        with(view) {

            // The avatar icon shows while loading and when the request fails, and the loaded image
            // is cropped to a circle.
            GlideApp.with(context)
                .load(ImageUrlProvider.getImageUrl(profile.relativePhotoUrl ?: ""))
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_avatar)
                        .error(R.drawable.ic_avatar)
                        .circleCrop()
                )
                .into(findViewById<ImageView>(R.id.avatarImageView))
        }
    }
}
