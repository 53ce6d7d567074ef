/*
 * Keeps one UserProblemsReport that the form edits piece by piece and sends on request. On first
 * attach it reads the current location, looks up its place name, loads the reason groups and gives
 * its photo Uri list to the view. Photos live in two lists kept in step by position: Uris for
 * display and encoded images in the report. Most edits end in validateForm, which sets the send
 * button.
 */
package ru.altavan.app.ui.main.reportProblem

import android.net.Uri

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.UserProblemsReport
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.data.repository.ConfigRepository
import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.repository.ProfileRepositoryProvider
import ru.altavan.app.data.repository.VehicleDamagesRepositoryProvider
import ru.altavan.app.ui.base.BasePresenter

@InjectViewState
class ReportProblemPresenter(analyticService: AnalyticService, private val configRepository: ConfigRepository) :
    BasePresenter<ReportProblemView>(analyticService) {

    private var vehicleType: VehicleModel.Type? = null
    private var address = ""
    private var userProblemsReport = UserProblemsReport()
    /**
     * Index i here matches index i of userProblemsReport.photos.
     */
    private var photoUriList = mutableListOf<Uri>()

    override fun onFirstViewAttach() {
        // The location is read once and synchronously; its coordinates feed the place name lookup,
        // whose result is only shown.
        userProblemsReport.location = LocationRepositoryProvider.instance.getCurrentLocation()
        track(LocationRepositoryProvider.instance.getPlaceName(userProblemsReport.location.latitude, userProblemsReport.location.longitude, false).addSchedulers().subscribe({
            address = it
            viewState.showAddress(address)
        }, this::handleError))

        // Loading shows while the reasons load and hides on success or error.
        track(VehicleDamagesRepositoryProvider.INSTANCE.userProblems
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doFinally { viewState.hideLoading() }
            .subscribe({
                viewState.showAvailableProblems(it.problemGroups)
            }, this::handleError))

        viewState.setupPhoto(photoUriList)
    }

    fun onAttach(vehicleType: VehicleModel.Type) {
        this.vehicleType = vehicleType
        viewState.setupVehicleType(vehicleType)
    }

    fun onClearListReasons() {
        userProblemsReport.reasonIds.clear()
        viewState.onCountRefresh(userProblemsReport.reasonIds)
    }

    fun onAddReason(id: String) {
        // The contains check keeps ids unique, so a single remove in onRemoveReason takes a reason
        // fully out.
        if (!userProblemsReport.reasonIds.contains(id)) userProblemsReport.reasonIds.add(id)
        viewState.onCountRefresh(userProblemsReport.reasonIds)
        validateForm()
    }

    fun onRemoveReason(id: String) {
        userProblemsReport.reasonIds.remove(id)
        viewState.onCountRefresh(userProblemsReport.reasonIds)
        validateForm()
    }

    fun onTakePhoto(photoUri: Uri, base64Image: String) {
        photoUriList.add(photoUri)
        userProblemsReport.photos.add(base64Image)
        viewState.onPhotoAdded()
        validateForm()
    }

    private fun validateForm() {
        // Send is enabled when audio, a non-blank comment, a photo or a reason is present; the
        // vehicle number does not count. Example: a comment of two spaces with nothing else
        // disables it.
        if (userProblemsReport.audioComment == null
            && userProblemsReport.comment.isBlank()
            && userProblemsReport.photos.isEmpty()
            && userProblemsReport.reasonIds.isEmpty()) {
            viewState.enableSendButton(false)
        } else {
            viewState.enableSendButton(true)
        }
    }

    fun onPhotoRemoved(position: Int) {
        // Removing the same position from both lists keeps them aligned; a position outside them
        // throws.
        photoUriList.removeAt(position)
        userProblemsReport.photos.removeAt(position)
        viewState.onPhotoRemoved(position)
        validateForm()
    }

    fun onVoiceMessageRecorded(base64FileString: String) {
        userProblemsReport.audioComment = base64FileString
        validateForm()
    }

    fun onVoiceMessageDelete() {
        userProblemsReport.audioComment = null
    }

    fun onVehicleNumberChanged(vehicleNumber: String) {
        // No validateForm here, since the number plays no part in it.
        userProblemsReport.transportNumber = vehicleNumber
    }


    fun onCommentChanged(comment: String) {
        userProblemsReport.comment = comment
        validateForm()
    }

    fun onSendClick() {
        // The report is sent as it stands; success closes the screen through exit, and an error
        // goes to handleError, leaving the report for another try.
        VehicleDamagesRepositoryProvider.INSTANCE
            .sendUserProblemsReport(userProblemsReport = userProblemsReport)
            .addSchedulers()
            .doOnSubscribe { viewState.showLoading() }
            .doFinally { viewState.hideLoading() }
            .subscribe({
                viewState.exit()
            }, this::handleError)
    }

    fun onVoiceRecordDelete() {
        userProblemsReport.audioComment = null
    }

    fun getWidthPhoto(): Float {
        return configRepository.getWidthForPhotoProblems().toFloat()
    }

    fun saveEmail(email: String) {
        ProfileRepositoryProvider.instance.saveEmail(email)
            .delay(1, TimeUnit.SECONDS)
            .addSchedulers()
            .doOnSubscribe {
                // Loading shown here stays on until getProfile's doFinally hides it.
                viewState.showLoading()
            }
            .subscribe({
                getProfile()
            }, ::handleError)
    }

    private fun getProfile() {
        ProfileRepositoryProvider.instance.getProfile()
            .addSchedulers().doFinally { viewState.hideLoading() }.subscribe({
                viewState.savedEmailSuccess()
            }, ::handleError)
    }
}
