/*
 * Drives a screen for reporting damage to a bike or scooter. On attach it shows the vehicle number
 * and type, uses the phone's current location as both the phone and the vehicle position, and
 * looks up a place name for it. Each change or scan of the vehicle number reloads the selectable
 * damages for the vehicle type, and only a successful load unlocks the damage UI and the send
 * button. Photos, comment, the chosen location and the checked damages build up in presenter state
 * until onSendClick turns them into a bike or scooter request and exits on success. onAttach must
 * run before the other methods, because several fields are lateinit and set only there.
 */
package ru.altavan.app.ui.main.bikeDamages

import android.net.Uri
import moxy.InjectViewState
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.BikeDamageResponse
import ru.altavan.app.data.api.model.BikeDamagesRequestBody
import ru.altavan.app.data.api.model.DamageTypesBike
import ru.altavan.app.data.api.model.DamageTypesScooter
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.ScooterDamageResponse
import ru.altavan.app.data.api.model.ScooterDamagesRequestBody
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.data.repository.ConfigRepository
import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.repository.VehicleDamagesRepositoryProvider
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.ui.base.BasePresenter

@InjectViewState
class BikeDamagesPresenter(
    analyticService: AnalyticService,
    private val configRepository: ConfigRepository
) : BasePresenter<BikeDamagesView>(analyticService) {

    /**
     * Chooses which repository calls, selectors and request body are used. Types other than
     * FreeFloat and Scooter fall into the empty else branches, so they neither load nor send
     * anything.
     */
    private lateinit var vehicleType: VehicleModel.Type

    private lateinit var accountId: String
    private lateinit var vehicleNumber: String
    private lateinit var vehicleLocation: MapCoordinates
    private lateinit var phoneLocation: MapCoordinates

    private var availableBikeDamages: List<BikeDamageResponse> = listOf()
    private var availableScooterDamages: List<ScooterDamageResponse> = listOf()

    private var bikeAddress: String = ""
    private var comment: String = ""
    /**
     * damagePhotosUri and photos are parallel lists: index i in each refers to the same photo.
     * onTakePhoto and onPhotoRemoved therefore always change both together. The view receives this
     * same list in setupPhoto.
     */
    private val damagePhotosUri = mutableListOf<Uri>()
    private val photos = mutableListOf<String>()

    /**
     * Sets, so checking the same damage twice keeps one entry, and unchecking one that was never
     * added changes nothing.
     */
    private val damagesOfBike = mutableSetOf<DamageTypesBike>()
    private val damagesOfScooter = mutableSetOf<DamageTypesScooter>()

    fun onAttach(type: VehicleModel.Type, number: String) {
        this.vehicleType = type

        this.vehicleNumber = number
        viewState.setVehicleNumber(this.vehicleNumber)
        viewState.setupVehicleType(this.vehicleType)
        checkVehicleNumber()
        // Damages stay blocked and sending stays disabled until a damage list arrives for the
        // current number.
        viewState.blockDamagesUi(true)
        // Throws if no profile is stored, because of the !! operator.
        accountId = StorageSplashRepositoryHawkImpl.profile!!.id
        viewState.setupPhoto(damagePhotosUri)
        viewState.enableSendButton(false)

        phoneLocation = LocationRepositoryProvider.instance.currentLocation
        // The vehicle location starts out equal to the phone location. onBikeLocationSelected
        // later replaces only vehicleLocation, so phoneLocation keeps the position taken at attach
        // time.
        val vehicleMapCoordinates = LocationRepositoryProvider.instance.currentLocation
        this.vehicleLocation = vehicleMapCoordinates
        LocationRepositoryProvider.instance.getPlaceName(
            vehicleMapCoordinates.latitude,
            vehicleMapCoordinates.longitude,
            false
        ).addSchedulers()
            .subscribe({
                this.bikeAddress = it
                viewState.showBikeAddress(this.bikeAddress)
            }, {
                it.printStackTrace()
            })
    }

    fun getWidthPhoto(): Float {
        return configRepository.getWidthForPhotoProblems()
    }

    fun onVehicleNumberChanged(bikeNumber: String) {
        this.vehicleNumber = bikeNumber
        checkVehicleNumber()
    }

    fun onVehicleNumberScanned(vehicleNumber: String) {
        this.vehicleNumber = vehicleNumber
        viewState.setVehicleNumber(this.vehicleNumber)
        checkVehicleNumber()
    }

    /**
     * requestedNumber captures the number this call asked about, so replies to outdated requests
     * are dropped. Example: typing "12" and then "123" starts two requests. If the "12" reply
     * arrives after vehicleNumber has become "123", both its success and its error handlers return
     * without touching any state.
     */
    private fun checkVehicleNumber() {
        val requestedNumber = vehicleNumber
        // On a failure for the current number, it blanks the number, clears both damage selections
        // and locks the UI again before passing the error to handleError.
        fun doOnError (throwable: Throwable) {
            if (requestedNumber != vehicleNumber) return
            vehicleNumber = ""
            viewState.showBikeNumberError()
            damagesOfBike.clear()
            damagesOfScooter.clear()
            viewState.blockDamagesUi(true)
            viewState.enableSendButton(false)
            handleError(throwable)
        }

        when (vehicleType) {
            VehicleModel.Type.FreeFloat -> {
                VehicleDamagesRepositoryProvider.INSTANCE.getDamagesForBike(
                    vehicleNumber,
                    LocationRepositoryProvider.instance.currentLocation
                )
                    .addSchedulers()
                    .doOnSubscribe {
                        viewState.showLoading()
                    }
                    .doFinally {
                        viewState.hideLoading()
                    }
                    .subscribe({
                        // The same staleness check as in doOnError: only the reply for the latest
                        // number may update the selector.
                        if (requestedNumber != vehicleNumber) return@subscribe
                        // A successful reload does not clear damagesOfBike, so damages checked for
                        // an earlier number stay selected.
                        availableBikeDamages = it.bikeDamages

                        viewState.setupBikeDamagesSelector(availableBikeDamages)
                        viewState.blockDamagesUi(false)
                        viewState.enableSendButton(true)
                    }, {
                        doOnError(it)
                    })
            }
            VehicleModel.Type.Scooter -> {
                VehicleDamagesRepositoryProvider.INSTANCE.getDamagesForScooter(
                    vehicleNumber,
                    LocationRepositoryProvider.instance.currentLocation
                )
                    .addSchedulers()
                    .doOnSubscribe {
                        viewState.showLoading()
                    }
                    .doFinally {
                        viewState.hideLoading()
                    }
                    .subscribe({
                        if (requestedNumber != vehicleNumber) return@subscribe
                        availableScooterDamages = it.scooterDamages

                        viewState.setupScooterDamagesSelector(availableScooterDamages)
                        viewState.blockDamagesUi(false)
                        viewState.enableSendButton(true)
                    }, {
                        doOnError(it)
                    })
            }
            else -> {
                // ignore
            }
        }
    }

    /**
     * Sets the position and address from a place chosen by the user, replacing the values set in
     * onAttach.
     */
    fun onBikeLocationSelected(mapCoordinates: MapCoordinates, bikeAddress: String) {
        this.vehicleLocation = mapCoordinates
        this.bikeAddress = bikeAddress
        viewState.showBikeAddress(this.bikeAddress)
    }

    fun onCommentChanged(comment: String) {
        this.comment = comment
    }

    /**
     * The base64 string is what the send request carries, and the URI is what the view displays.
     */
    fun onTakePhoto(photoUri: Uri, base64Image: String) {
        photos.add(base64Image)
        damagePhotosUri.add(photoUri)
        viewState.onPhotoAdded()
    }

    /**
     * position must be a valid index in both lists, because removeAt throws an
     * IndexOutOfBoundsException otherwise.
     */
    fun onPhotoRemoved(position: Int) {
        photos.removeAt(position)
        damagePhotosUri.removeAt(position)
        viewState.onPhotoRemoved(position)
    }

    fun onBikeDamageSelectionChanged(damageTypesBike: DamageTypesBike, checked: Boolean) {
        if (checked) {
            damagesOfBike.add(damageTypesBike)
        } else {
            damagesOfBike.remove(damageTypesBike)
        }
    }

    fun onScooterDamageSelectionChanged(damageTypesScooter: DamageTypesScooter, checked: Boolean) {
        if (checked) {
            damagesOfScooter.add(damageTypesScooter)
        } else {
            damagesOfScooter.remove(damageTypesScooter)
        }
    }

    /**
     * Builds the request from the state at click time, including only the damage set that matches
     * vehicleType. On success the screen exits. On failure handleError gets the error and every
     * entered value is kept, so another click sends the same data.
     */
    fun onSendClick() {
        when (vehicleType) {
            VehicleModel.Type.FreeFloat -> {
                VehicleDamagesRepositoryProvider.INSTANCE.sendBikeDamagesRequest(
                    BikeDamagesRequestBody(
                        accountId,
                        vehicleNumber,
                        vehicleLocation,
                        photos,
                        comment,
                        phoneLocation,
                        damagesOfBike
                    )
                )
                    .addSchedulers()
                    .doOnSubscribe {
                        viewState.showLoading()
                    }
                    .doFinally {
                        viewState.hideLoading()
                    }
                    .subscribe({
                        viewState.exit()
                    }, this::handleError)
            }
            // Same flow as the bike branch, but it uses the scooter request body and
            // damagesOfScooter.
            VehicleModel.Type.Scooter -> {
                VehicleDamagesRepositoryProvider.INSTANCE.sendScooterDamagesRequest(
                    ScooterDamagesRequestBody(
                        accountId,
                        vehicleNumber,
                        vehicleLocation,
                        photos,
                        comment,
                        phoneLocation,
                        damagesOfScooter
                    )
                )
                    .addSchedulers()
                    .doOnSubscribe {
                        viewState.showLoading()
                    }
                    .doFinally {
                        viewState.hideLoading()
                    }
                    .subscribe({
                        viewState.exit()
                    }, this::handleError)
            }
            else -> {
                // ignore
            }
        }
    }
}
