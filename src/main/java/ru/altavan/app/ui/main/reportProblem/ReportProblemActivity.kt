/*
 * Shows the problem report form and forwards every edit to ReportProblemPresenter, which holds the
 * report and answers through the ReportProblemView callbacks below. The adapter draws the photo
 * list that setupPhoto receives from the presenter, so the later photo callbacks only redraw it. A
 * shot takes two steps: makePhoto stores a file Uri, and onActivityResult reads that Uri back.
 */
package ru.altavan.app.ui.main.reportProblem

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.altavan.app.R
import ru.altavan.app.data.api.model.UserProblem
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.data.repository.ConfigRepositoryProvider
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.main.bikeDamages.DamagesPhotoAdapter
import ru.altavan.app.ui.main.reportProblem.photo.DamagePhotosVH
import ru.altavan.app.utils.EncodeImageUtil
import ru.altavan.app.utils.FileUtil
import ru.altavan.app.utils.PermissionUtils
import ru.altavan.app.utils.REQUEST_CODE_CAMERA
import ru.altavan.app.utils.makePhoto

const val EXTRA_IS_FROM_ORDER = "is_from_order"
const val EXTRA_VEHICLE_TYPE = "vehicle_type"
const val REQUEST_NUMBER = 102

/**
 * The older problem report: the reasons the server offers, the vehicle number, a comment and photos,
 * sent to api/v1/userproblems by [ReportProblemPresenter]. [EXTRA_VEHICLE_TYPE] (a VehicleModel.Type) tells
 * the vehicle's type when the report is about one.
 */
class ReportProblemActivity : BaseActivity(), ReportProblemView, DamagesPhotoAdapter.InteractionListener {

    @InjectPresenter
    lateinit var presenter: ReportProblemPresenter

    /**
     * Moxy calls this to build the presenter; the config repository it gets supplies the photo
     * width.
     */
    @ProvidePresenter
    fun providePresenter() = ReportProblemPresenter(AnalyticServiceProvider.getInstance(), ConfigRepositoryProvider.getInstance())

    override fun showErrorPlaceHolder(show: Boolean, error: String) = super<BaseActivity>.showErrorPlaceHolder(show, error)

    /**
     * Replaced only by setupPhoto; the presenter keeps adding to and removing from the list passed
     * there.
     */
    private var photos: List<Uri?> = emptyList()
    /**
     * Set by makePhoto for the pending shot and read back in onActivityResult; it stays null until
     * a shot is started.
     */
    private var photoFileUri: Uri? = null
    /**
     * Row count and bound item both come from photos, so each change to that list needs a
     * notifyDataSetChanged afterwards.
     */
    private val photoAdapter = object : RecyclerView.Adapter<DamagePhotosVH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DamagePhotosVH(LayoutInflater.from(parent.context).inflate(R.layout.item_report_problem_photo, parent, false), this@ReportProblemActivity)
        override fun getItemCount() = photos.size
        override fun onBindViewHolder(holder: DamagePhotosVH, position: Int) = holder.set(photos[position]!!, position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_problem)
        (intent.getSerializableExtra(EXTRA_VEHICLE_TYPE) as? VehicleModel.Type)?.let { presenter.onAttach(it) }
        findViewById<RecyclerView>(R.id.rvPhotos).adapter = photoAdapter
        // Each change is pushed at once, so the presenter's report matches the fields and nothing
        // is read at send time.
        findViewById<EditText>(R.id.etVehicleNumber).doAfterTextChanged { presenter.onVehicleNumberChanged(it.toString()) }
        findViewById<EditText>(R.id.etComment).doAfterTextChanged { presenter.onCommentChanged(it.toString()) }
        findViewById<View>(R.id.btnTakePhoto).setOnClickListener {
            // Without the permission the shot waits for onRequestPermissionsResult, which starts
            // it once granted.
            if (PermissionUtils.isPermissionGranted(this, Manifest.permission.CAMERA)) photoFileUri = makePhoto()
            else PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_CAMERA)
        }
        findViewById<View>(R.id.btnSend).setOnClickListener { presenter.onSendClick() }
        findViewById<View>(R.id.ivClose).setOnClickListener { closeScreen() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission is checked again rather than read from grantResults; a denial starts
        // nothing.
        if (requestCode == REQUEST_CODE_CAMERA && PermissionUtils.isPermissionGranted(this, Manifest.permission.CAMERA)) photoFileUri = makePhoto()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = photoFileUri
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && uri != null) {
            // A cancelled shot or a missing Uri adds nothing. The file is rotated, then decoded; a
            // null bitmap drops the shot, otherwise it is encoded at the configured width.
            BitmapFactory.decodeFile(FileUtil.rotatePhoto(this, uri).path)?.let {
                presenter.onTakePhoto(uri, EncodeImageUtil.encodeImageWithSize(it, presenter.getWidthPhoto()))
            }
        }
    }

    /**
     * The presenter removes this index from its Uri list and its encoded image list together.
     */
    override fun onPhotoRemove(position: Int) = presenter.onPhotoRemoved(position)

    override fun enableSendButton(isEnabled: Boolean) {
        findViewById<View>(R.id.btnSend).isEnabled = isEnabled
    }

    override fun closeScreen() = finish()

    override fun showAddress(address: String?) {
        findViewById<TextView>(R.id.tvAddress).text = address
    }

    override fun setupPhoto(photos: List<Uri?>?) {
        this.photos = photos.orEmpty()
        photoAdapter.notifyDataSetChanged()
    }

    override fun onPhotoAdded() = photoAdapter.notifyDataSetChanged()

    override fun onPhotoRemoved(position: Int) = photoAdapter.notifyDataSetChanged()

    override fun savedEmailSuccess() = Toast.makeText(this, R.string.report_problem_email_saved, Toast.LENGTH_SHORT).show()

    /** One check box per reason of each group; checking adds the reason to the report, unchecking takes it out. */
    override fun showAvailableProblems(problemsList: List<UserProblem>?) {
        val reasons = findViewById<LinearLayout>(R.id.llReasons)
        // Clearing first keeps a repeated call from stacking a second set of check boxes.
        reasons.removeAllViews()
        // Reasons of all groups go into one column; a null list leaves it empty.
        problemsList.orEmpty().flatMap { it.reasons }.forEach { reason ->
            reasons.addView(CheckBox(this).apply {
                text = reason.title
                setOnCheckedChangeListener { _, checked -> if (checked) presenter.onAddReason(reason.id) else presenter.onRemoveReason(reason.id) }
            })
        }
    }

    /** The number field and the reasons serve both vehicle types alike. */
    override fun setupVehicleType(vehicleType: VehicleModel.Type?) {}

    override fun exit() {
        // RESULT_OK tells the caller the report was sent; closeScreen finishes without setting a
        // result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCountRefresh(list: List<String>?) {
        // The count is the size of the presenter's reason id list; null shows 0.
        findViewById<TextView>(R.id.tvReasonsCount).text = getString(R.string.report_problem_reasons_count, list.orEmpty().size)
    }
}
