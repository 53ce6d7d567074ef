/*
 * Shows one support appeal, loaded by the presenter from the id in the launching intent, and lets
 * the user answer it with text and photos or mark it resolved. The call path is onCreate, then
 * initViews, which asks presenter.userAppeal; the presenter answers through showUserAppeal, which
 * fills the views, wires the listeners and starts the audio comment download. Photos go from
 * checkCameraPermission or the gallery through onActivityResult to the presenter, which returns
 * the list through setupPhoto. The download-complete receiver, registered in onResume, builds the
 * downloaded file path from audioFileUri and feeds it to initMediaPlayer. photoFileUri,
 * audioFileUri, lengthMedia and mediaPlayer are the state these steps share.
 */
package ru.altavan.app.ui.main.userRequests.userAppeal

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_user_request.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.altavan.app.R
import ru.altavan.app.data.api.model.UserAppeal
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.data.repository.ConfigRepository
import ru.altavan.app.data.repository.ConfigRepositoryProvider
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.main.userRequests.UserRequestsView
import ru.altavan.app.utils.DateFormatterUtil
import ru.altavan.app.utils.DownloadManager
import ru.altavan.app.utils.EncodeImageUtil
import ru.altavan.app.utils.FileUtil
import ru.altavan.app.utils.PermissionUtils
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.isVisible
import ru.altavan.app.utils.makePhoto
import ru.altavan.app.utils.openGallery
import ru.altavan.app.utils.show

class UserAppealActivity : BaseActivity(), UserAppealView {
    @InjectPresenter lateinit var presenter: UserAppealPresenter

    /**
     * Holds what presenter.downloadFile returns; the receiver appends its toString() to the public
     * Downloads directory path, so it is used as a file name relative to that directory.
     */
    var audioFileUri : Uri?=null
    /**
     * Playback position in milliseconds, saved on pause; initMediaPlayer seeks to it, so a rebuilt
     * player resumes there instead of at 0.
     */
    var lengthMedia = 0
    /**
     * Replaced in initMediaPlayer after the old instance is released, and released again in
     * onDestroy.
     */
    var mediaPlayer = MediaPlayer()

    /**
     * Set either to the camera target from makePhoto or to the gallery result in onActivityResult,
     * which then reads it to decode the picture.
     */
    private var photoFileUri: Uri? = null

    /**
     * True while the description is limited to MAX_LINES_COLLAPSE; each tap on tvCollapse flips
     * it.
     */
    private var isCollapse = true

    private lateinit var bottomSheetChooseImage: BottomSheetBehavior<View>
    private lateinit var photoAdapter: CommentPhotoAdapter
    /**
     * Whether the attachment section is expanded; flipped on each tap of llAttachment.
     */
    private var isOpen: Boolean = false

    /**
     * Assigned only in prepareAudioComment, and only for appeals with an audio comment, so the
     * permission callback checks isInitialized before using it.
     */
    lateinit var userAppeal: UserAppeal

    override fun showErrorPlaceHolder(show: Boolean, error: String) = super<BaseActivity>.showErrorPlaceHolder(show, error)

    companion object {
        private const val MAX_LINES_COLLAPSE = 4
        private const val MAX_LINES_EXPAND = 20
    }

    @ProvidePresenter
    fun providePresenter(): UserAppealPresenter {
        return UserAppealPresenter(AnalyticServiceProvider.getInstance(), ConfigRepositoryProvider.getInstance() as ConfigRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_request)
        initViews()
    }

    /**
     * Only RESULT_OK results are handled; any other result returns without calling super. The
     * bottom sheet collapses first, and if decoding yields no bitmap nothing reaches the
     * presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            bottomSheetChooseImage.setState(BottomSheetBehavior.STATE_COLLAPSED)
            // for this request code the picked image arrives in data
            if (requestCode == 2228 && data != null) {
                val uriCapturedImage = data.data
                if (uriCapturedImage != null) {
                    photoFileUri = uriCapturedImage
                }
            }
            // rotatePhoto returns the uri whose path is decoded; a null photoFileUri skips both
            // steps and leaves bitmap null.
            val pathPhoto = photoFileUri?.let { FileUtil.rotatePhoto(this, it) }
            val bitmap = pathPhoto?.let { BitmapFactory.decodeFile(it.path) }
            if (bitmap != null) {
                // The presenter receives the source uri together with the image encoded at the
                // width it supplies itself.
                presenter.onTakePhoto(photoFileUri!!, EncodeImageUtil.encodeImageWithSize(bitmap, presenter.getWidthPhoto()))
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Both branches rerun the checks whatever grantResults holds, so a denied permission simply
     * shows its permission screen again. An unmatched code goes to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 3332: camera flow permissions, 3334: storage permission for the audio comment
        when(requestCode) {
            3332 -> checkCameraPermission()
            3334 -> if (this::userAppeal.isInitialized) prepareAudioComment(userAppeal)
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Called by the presenter with the loaded appeal. The first reason description is kept whole,
     * and each later one keeps only the text after its last hyphen: ["A-x", "B-y"] gives "A-x, y".
     * A description with no hyphen stays whole, because lastIndexOf returns -1 and the substring
     * then starts at 0.
     */
    override fun showUserAppeal(userAppeal: UserAppeal) {
        tvNumberRequest.text = userAppeal.requestNumberFormat
        if (!userAppeal.reasonDescriptions.isNullOrEmpty()) {
            var reason = ""
            userAppeal.reasonDescriptions.forEachIndexed { index, s ->
                if (index != 0) {
                    reason+=", ${s.substring(s.lastIndexOf("-")+1,s.length)}"
                } else {
                    reason = s
                }
            }
            tvTitle.text = reason
        } else {
            tvTitle.visibility = View.GONE
        }
        // state must be non-null, and the !! makes the later state.lowercase() calls compile
        // without a null check.
        setStateStyle(userAppeal.state!!)
        // Every state check ignores case and compares against the enum name, so "new" and "NEW"
        // both match; an unknown state shows no status message.
        if (userAppeal.state.lowercase() == UserRequestsView.State.NEW.name.lowercase()){
            tvStatusRequest.text = getString(R.string.support_comment_sent)
            tvStatusRequest.show()
        }
        if (userAppeal.state.lowercase() == UserRequestsView.State.RESOLVED.name.lowercase()){
            clResolvedProblem.show()
            tvProblemNotResolved.setOnClickListener {
                clSendMessage.show()
                clResolvedProblem.gone()
            }
        }
        if (userAppeal.state.lowercase() == UserRequestsView.State.CLOSED.name.lowercase()){
            tvStatusRequest.text = getString(R.string.support_request_closed)
            tvStatusRequest.show()
        }
        if (userAppeal.state.lowercase() == UserRequestsView.State.REVIEW.name.lowercase()) {
            tvStatusRequest.text = getString(R.string.support_wait_for_operator)
            tvStatusRequest.show()
        }
        // ENQUIRY also opens the message input, because the user is asked for more information.
        if (userAppeal.state.equals(UserRequestsView.State.ENQUIRY.name, true))
            tvStatusRequest.apply {
                text = getString(R.string.support_provide_more_info)
                show()
            clSendMessage.show()
            }

        DateFormatterUtil.stringToDate(userAppeal.createDateTimeUtc)?.let {
            tvDate.text = DateFormatterUtil.dateToString(it)
        }

        tvSubTitle.text = userAppeal.comment
        // The expand toggle and shadow appear only when the text runs past 4 lines, the same count
        // as MAX_LINES_COLLAPSE.
        if (tvSubTitle.lineCount > 4) {
            tvCollapse.show()
            viewShadow.show()
        }
        tvCollapse.setOnClickListener {
            if (isCollapse) {
                tvSubTitle.maxLines = MAX_LINES_EXPAND
                tvCollapse.text = getString(R.string.common_collapse)
                viewShadow.gone()
            } else {
                tvSubTitle.maxLines = MAX_LINES_COLLAPSE
                tvCollapse.text = getString(R.string.common_expand)
                viewShadow.show()
            }
            isCollapse = !isCollapse
        }
        checkAttachment(userAppeal)
        if (!userAppeal.posts.isNullOrEmpty()) {
            val adapter = PostAdapter()
            rvMessages.adapter = adapter
            adapter.replace(userAppeal.posts)
        }
        // A message is sent only when there is text or at least one attached photo. The photos
        // themselves are not passed here.
        ivSend.setOnClickListener {
            hideKeyboard()
            if (etMessage.text!!.isNotEmpty() || photoAdapter.itemCount != 0)
                presenter.sendMessage(etMessage.text.toString(), userAppeal.requestNumber!!)
        }
        tvProblemResolved.setOnClickListener {
            presenter.closeAppeal(userAppeal.requestNumber!!)
        }
        // Runs last, so the audio download starts only after the rest of the screen is filled.
        prepareAudioComment(userAppeal)
    }

    /**
     * An open permission screen takes the first back press, which hides both screens; only a later
     * press leaves the activity.
     */
    override fun onBackPressed() {
        if (screenPhotoPermission.isVisible() || screenCameraPermission.isVisible()) {
            screenPhotoPermission.gone()
            screenCameraPermission.gone()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Keeps the appeal so the 3334 permission result can call this again. Without storage
     * permission it shows the storage screen, whose button requests the permission. With the
     * permission it starts the download, and the receiver finishes the playback setup.
     */
    private fun prepareAudioComment(userAppeal : UserAppeal) {
        if(userAppeal.audioComment != null) {
            this.userAppeal = userAppeal
            if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                screenPhotoPermission.show()
                btnAllowStorage.setOnClickListener {
                    PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3334)
                }
            } else {
                screenPhotoPermission.gone()
                audioFileUri = presenter.downloadFile(this,userAppeal.audioComment,userAppeal.requestNumberFormat!!)
            }
        }
    }

    /**
     * Reacts only to download-complete broadcasts whose download id passes
     * DownloadManager.checkDownloadedFile.
     */
    private val downloadCompleteReceive: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {

            val action = intent?.action
            if ("android.intent.action.DOWNLOAD_COMPLETE" == action) {
                // A missing id extra reads as 0.
                val downloadId = intent!!.getLongExtra("extra_download_id", 0)
                if (DownloadManager.checkDownloadedFile(this@UserAppealActivity, downloadId)) {
                    val pathFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator + audioFileUri.toString()
                    val file = File(pathFile)
                    initMediaPlayer(file.absolutePath)

                    val millis = mediaPlayer.duration
                    // Formats the duration as mm:ss. For 125000 ms, minutes is 2 and seconds is
                    // 125 - 120 = 5, which gives "02:05".
                    val fullTime: String = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis.toLong()),
                        TimeUnit.MILLISECONDS.toSeconds(millis.toLong()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis.toLong())))

                    tvAudioTime.text = fullTime

                    // Play starts only if the file is still on disk. Pause stores the position and
                    // swaps the buttons back.
                    playSound.setOnClickListener {
                        if (file.exists()) {
                            mediaPlayer.start()
                            playSound.gone()
                            pauseSound.show()
                        }
                    }

                    pauseSound.setOnClickListener {
                        mediaPlayer.pause()
                        lengthMedia = mediaPlayer.currentPosition
                        pauseSound.gone()
                        playSound.show()
                    }

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume and unregistered in onStop, so broadcasts that arrive while
        // the activity is stopped are not received.
        registerReceiver(downloadCompleteReceive, IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"))
    }

    override fun onStop() {
        unregisterReceiver(downloadCompleteReceive)
        super.onStop()
    }

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

    /**
     * Every touch hides the keyboard before the event is dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        hideKeyboard()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Called by the presenter after photos are added or removed; the attach button state follows
     * the new count.
     */
    override fun setupPhoto(photos: List<Uri>) {
        photoAdapter.replace(photos)
        checkAttachmentPhoto()
    }

    /**
     * Hides the reply input and the resolved prompt once the presenter has handled a send or a
     * close.
     */
    override fun updateUserAppealUI() {
        clSendMessage.gone()
        clResolvedProblem.gone()
    }

    /**
     * Changes only the icon; the send click checks text and photos separately.
     */
    override fun validateForm() {
        if (etMessage.text!!.isEmpty()) ivSend.setImageResource(R.drawable.ic_send_circle_disable)
        else ivSend.setImageResource(R.drawable.ic_send_circle)
    }

    private fun initViews() {
        ivClose.setOnClickListener {
            onBackPressed()
        }
        // The !! throws if the intent has no extras, and getLong returns 0 when the key is absent.
        presenter.userAppeal(intent?.extras?.getLong("EXTRA_KEY_APPEAL")!!)

        bottomSheetChooseImage = BottomSheetBehavior.from(findViewById<View>(R.id.bottom_sheet_image))
        tvCamera.setOnClickListener {
            checkCameraPermission()
        }
        tvGallery.setOnClickListener {
            this.openGallery()
        }
        btnCancel.setOnClickListener {
            bottomSheetChooseImage.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        ivAttachmentPhoto.setOnClickListener {
            bottomSheetState()
        }
        photoAdapter = CommentPhotoAdapter()
        rvCommentPhotos.adapter = photoAdapter
        // Photo removals are passed by position to presenter.onPhotoRemoved, and the presenter
        // answers through setupPhoto.
        setOnRemoveListener { position ->
            presenter.onPhotoRemoved(position)
        }
        etMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                validateForm()
            }
        })

        // The camera permission text includes the app name.
        screenCameraPermission.findViewById<TextView>(R.id.permissionDescription).text = getString(R.string.scanner_allow_access_android, getString(R.string.app_name))
    }

    /**
     * Checks the camera permission first and then storage. Both requests use 3332, so each grant
     * brings the flow back here for the next check. Once both are granted, makePhoto starts the
     * capture and its uri is kept for onActivityResult.
     */
    private fun checkCameraPermission() {
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            screenPhotoPermission.gone()
            screenCameraPermission.show()
            allowPermissionButton.setOnClickListener {
                PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, 3332)
            }
        } else if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            screenCameraPermission.gone()
            screenPhotoPermission.show()
            btnAllowStorage.setOnClickListener {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3332)
            }
        } else {
            screenCameraPermission.gone()
            screenPhotoPermission.gone()
            photoFileUri = makePhoto()
        }
    }

    /**
     * Counts the photos plus one for an audio comment: 3 photos and an audio comment show "4". A
     * count of 0 hides the attachment row.
     */
    private fun checkAttachment(userAppeal: UserAppeal) {
        var countAttachment = 0
        if (!userAppeal.photos.isNullOrEmpty()) {
            countAttachment = userAppeal.photos.size
            val adapter = PhotoAdapter()
            recyclerViewPhotos.adapter = adapter
            adapter.replace(userAppeal.photos)
        }
        if(userAppeal.audioComment != null) {
            countAttachment+=1
        }
        if (countAttachment == 0) {
            llAttachment.gone()
        } else {
            tvCountAttachment.text = countAttachment.toString()
            llAttachment.setOnClickListener {
                if (!isOpen) {
                    ivArrow.setImageResource(R.drawable.ic_arrow_down)
                    if (!userAppeal.photos.isNullOrEmpty()) photosContainer.show()
                    if(userAppeal.audioComment != null) voiceMessageLayout.show()
                } else {
                    ivArrow.setImageResource(R.drawable.ic_arrow_right)
                    photosContainer.gone()
                    voiceMessageLayout.gone()
                }
                isOpen = !isOpen
            }
        }
    }

    /**
     * A state matching no branch leaves the status text and its tint unchanged.
     */
    private fun setStateStyle(state: String) {
        when(state.lowercase()) {
            UserRequestsView.State.NEW.name.lowercase() -> {
                tvStatus.text = getString(R.string.legacy_appeal_new)
                setBackground(R.color.new_request)
            }
            UserRequestsView.State.ENQUIRY.name.lowercase() -> {
                tvStatus.text = getString(R.string.legacy_appeal_enquiry)
                setBackground(R.color.enquiry_request)
            }
            UserRequestsView.State.REVIEW.name.lowercase() -> {
                tvStatus.text = getString(R.string.legacy_appeal_review)
                setBackground(R.color.review_request)
            }
            UserRequestsView.State.RESOLVED.name.lowercase() -> {
                tvStatus.text = getString(R.string.legacy_appeal_resolved)
                setBackground(R.color.resolved_request)
            }
            UserRequestsView.State.CLOSED.name.lowercase() -> {
                tvStatus.text = getString(R.string.legacy_appeal_closed)
                setBackground(R.color.closed_request)
            }
        }
    }

    /**
     * From API 23 the platform backgroundTintList is used; older versions fall back to the support
     * tint on tvStatus.
     */
    private fun setBackground(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvStatus.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, color))
        } else {
            tvStatus.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, color))
        }
    }

    /**
     * Each tap on the attach icon expands the picker sheet, or collapses it if it is already
     * expanded.
     */
    private fun bottomSheetState() {
        if (bottomSheetChooseImage.state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetChooseImage.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetChooseImage.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * The attach icon is hidden from the fifth photo on, that is, once the count is greater than
     * 4.
     */
    private fun checkAttachmentPhoto() {
        if (photoAdapter.itemCount > 4) {
            ivAttachmentPhoto.visibility = View.GONE
        } else {
            ivAttachmentPhoto.visibility = View.VISIBLE
        }
    }

    /**
     * Prepares the player synchronously on the calling thread and seeks to lengthMedia. The
     * visualizer is pointed at the new audio session, and any exception from that step is caught
     * so playback setup still completes.
     */
    fun initMediaPlayer(path: String){
        mediaPlayer.release()
        mediaPlayer= MediaPlayer()
        mediaPlayer.setDataSource(path)
        mediaPlayer.prepare()
        mediaPlayer.seekTo(lengthMedia)

        visualizer.setColor(ContextCompat.getColor(this, R.color.colorPrimary))
        visualizer.setDensity(70f)

        try {
            visualizer.setPlayer(mediaPlayer.audioSessionId)
        }catch (e : Exception){
            e.stackTrace.toString()

        }
    }
}
