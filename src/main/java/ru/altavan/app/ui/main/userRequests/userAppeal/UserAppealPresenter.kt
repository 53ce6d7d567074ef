/*
 * Drives the appeal screen: it loads an appeal by id, sends comments with attached photos, closes
 * the appeal and keeps the photos picked so far. Each request is tracked, shows loading while it
 * runs and passes errors to handleError. userAppeal should run before sendMessage or closeAppeal,
 * because their success handlers reload using the stored appealId, which starts at 0.
 */
package ru.altavan.app.ui.main.userRequests.userAppeal

import android.content.Context
import android.net.Uri
import moxy.InjectViewState
import ru.altavan.app.R
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.UserComment
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.data.repository.ConfigRepository
import ru.altavan.app.data.repository.VehicleDamagesRepositoryProvider
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.ui.base.BasePresenter
import ru.altavan.app.utils.DownloadManager

@InjectViewState
class UserAppealPresenter(
        analyticService: AnalyticService,
        private val configRepository: ConfigRepository
) : BasePresenter<UserAppealView>(analyticService) {

    /**
     * Kept in step with photoList, so index i of each list describes the same photo. Every add,
     * remove and clear touches both lists at the same position.
     */
    private var photoUriList: ArrayList<Uri> = ArrayList()
    private var photoList: ArrayList<String> = ArrayList()

    fun userAppeal(id: Long) {
        appealId = id
        track(VehicleDamagesRepositoryProvider.INSTANCE.getUserHandlingById(id)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doFinally { viewState.hideLoading() }
                .subscribe({ viewState.showUserAppeal(it) }, this::handleError)
        )
    }

    /**
     * The photo list is sent only when it is non-empty, and null is sent otherwise. On success
     * both lists are cleared and the preview is refreshed, and the appeal is reloaded only if the
     * server returns true.
     */
    fun sendMessage(comment: String, number: Int) {
        track(VehicleDamagesRepositoryProvider.INSTANCE
                .sendComment(number, UserComment(comment, if (photoList.isNotEmpty()) photoList else null))
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doFinally { viewState.hideLoading() }
                .subscribe({
                    photoUriList.clear()
                    photoList.clear()
                    viewState.setupPhoto(photoUriList)
                    viewState.updateUserAppealUI()
                    if (it) userAppeal(appealId)
                }, this::handleError)
        )
    }

    fun closeAppeal(number: Int) {
        track(VehicleDamagesRepositoryProvider.INSTANCE
                .closeAppeal(number)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading() }
                .doFinally { viewState.hideLoading() }
                .subscribe({
                    viewState.updateUserAppealUI()
                    if (it) userAppeal(appealId)
                }, this::handleError)
        )
    }

    fun onTakePhoto(photoUri: Uri, base64Image: String) {
        photoUriList.add(photoUri)
        photoList.add(base64Image)
        viewState.validateForm()
        viewState.setupPhoto(photoUriList)
    }

    /**
     * position must be a valid index in both lists, or removeAt throws IndexOutOfBoundsException.
     */
    fun onPhotoRemoved(position: Int) {
        photoUriList.removeAt(position)
        photoList.removeAt(position)
        viewState.validateForm()
        viewState.setupPhoto(photoUriList)
    }

    fun getWidthPhoto(): Float = configRepository.getWidthForPhotoProblems().toFloat()

    /**
     * Builds the URL the same way PhotoAdapter does and returns the Uri that DownloadManager gives
     * back for it.
     */
    fun downloadFile(context: Context, fileId: String, id: String): Uri {
        val url = EndpointResolver.serverUrl + context.getString(R.string.photos_url) + fileId
        return DownloadManager.downloadFile(context, url, id)
    }

    private var appealId: Long = 0L

}
