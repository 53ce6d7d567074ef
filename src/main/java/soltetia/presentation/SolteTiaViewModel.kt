/*
 * Runs a screen for picking a city and buying a daily pass. On creation it loads, in order, the
 * available pass for the given city, the city, the default card and whether the user already owns
 * a pass, and folds each result into DailyLandingState through updateState. User actions come in
 * through onEvent, which sends each one to a private method. That method either changes state
 * (card or city) or emits a SolteTiaRoute side effect. Buying reads the card and pass already
 * stored in state, so it relies on the earlier loads having filled them.
 */
package soltetia.presentation

import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.mvi.BaseViewModel
import app.result2.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import soltetia.api.SolteTiaApi
import cities.CitiesInteractor
import domain.CityMapper
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityPreview
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityView

/**
 * The nullable cityId is passed as is to both the pass load and the city load. isStartedFromMap
 * only decides whether ShowQuabeZa is emitted after the initial load.
 */
class SolteTiaViewModel(
    private val solteTiaInteractor: SolteTiaApi,
    private val citiesInteractor: CitiesInteractor,
    private val cardInteractor: CardInteractor,
    private val endpointResolver: AuthRepository,
    private val logger: Logger,
    private val cityId: String?,
    private val isStartedFromMap: Boolean,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<DailyLandingState, SolteTiaRoute, SolteTiaAction>(DailyLandingState()) {

    init {
        // Loading starts as soon as the view model is built, before any event reaches onEvent.
        startInitialLoad()
    }

    /**
     * The steps run one after another in a single coroutine, so isLoading stays true until all
     * four have finished. ShowQuabeZa is emitted only after the loads. A failure of either pass
     * load leaves isError set.
     */
    private fun startInitialLoad() = viewModelScope.launch(dispatcher) {
        updateState { copy(isLoading = true) }

        loadAvailableSolteTia(
            cityId = cityId
        )
        loadCity(
            cityId = cityId
        )
        refreshCard()
        loadMySolteTia()

        if (isStartedFromMap) {
            emitSideEffect(SolteTiaRoute.ShowQuabeZa)
        }

        updateState { copy(isLoading = false) }
    }

    /**
     * initId is the id of the city now in state. It is null when no city was stored by loadCity or
     * selectCity.
     */
    private fun openCitySelector() = viewModelScope.launch(dispatcher) {
        val message = "User clicked on choose city button and opened city selector"
        logger.createInfoLog(message)
            .withType("solteTia")
            .withAction(
                action = "getCity"
            )
            .send()

        emitSideEffect(
            sideEffect = SolteTiaRoute.ShowChooseCity(
                initId = mutableState.value.city?.id
            )
        )
    }

    /**
     * The city preview is written before the reload, so it changes even if the pass load then
     * fails. Only the available pass is fetched again; the card and the owned pass keep their
     * current values.
     */
    private fun selectCity(city: CityView) = viewModelScope.launch(dispatcher) {
        updateState {
            copy(
                city = CityPreview(
                    id = city.id,
                    name = city.text
                )
            )
        }
        updateState { copy(isLoading = true) }
        loadAvailableSolteTia(city.id)

        updateState { copy(isLoading = false) }
    }

    /**
     * forceUpdate is true, and whatever getDefaultCard returns replaces defaultCard, including a
     * null result if the interactor gives one.
     */
    private suspend fun refreshCard() {
        cardInteractor
            .getDefaultCard(
                forceUpdate = true
            )
            .let { newCard ->
                updateState {
                    copy(
                        defaultCard = newCard,
                    )
                }
            }
    }

    private suspend fun loadCity(
        cityId: String?
    ) {
        // An error here is only logged. The city stays as it was and isError is not touched, so a
        // failed city lookup does not show the error state.
        when (val result = citiesInteractor.getCity(cityId)) {
            is Result2.Success -> {
                // Success with null data still stores a preview, with empty id and name, rather
                // than leaving city null.
                updateState {
                    copy(
                        city = CityPreview(
                            id = result.data?.id.orEmpty(),
                            name = result.data?.name.orEmpty()
                        )
                    )
                }
            }

            is Result2.Error -> {
                // The status code from the error result is appended so the log shows which
                // response failed.
                val message = "Something went wrong " +
                    " while getting city by id with message: " +
                    result.statusCode
                logger.createWarnLog(
                    message = message,
                    errorMessage = result.throwable?.message.orEmpty()
                )
                    .withType("solteTia")
                    .withAction(
                        action = "getCity"
                    )
                    .send()
            }
        }
    }

    private suspend fun loadAvailableSolteTia(
        cityId: String?
    ) {
        when (val result = solteTiaInteractor.getAvailableDailyPasses(cityId)) {
            is Result2.Success -> {
                // The refresh token is read again on every successful load and handed to
                // CityMapper together with the pass data.
                val refreshToken = endpointResolver.getRefreshToken()
                updateState {
                    // Null data clears any earlier solteTiaView instead of keeping it, and still
                    // counts as a success for isError.
                    copy(
                        solteTiaView = result.data?.let {
                            CityMapper.map(it, refreshToken)
                        },
                        isError = false
                    )
                }

                if (result.data == null) {
                    logger.createInfoLog(
                        message = "Available daily pass was successfully fetched but it's null"
                    )
                        .withType("solteTia")
                        .withAction(
                            action = "availableSolteTia"
                        )
                        .send()
                }
            }

            is Result2.Error -> {
                // On error the previous solteTiaView is left in place, so a city change that fails
                // can keep the pass of the earlier city alongside isError = true.
                logger.createWarnLog(
                    message = "Something went wrong while available daily pass fetching",
                    errorMessage = result.throwable?.message.orEmpty()
                )
                    .withType("solteTia")
                    .withAction(
                        action = "availableSolteTia"
                    )
                    .send()
                updateState {
                    copy(
                        isError = true
                    )
                }
            }
        }
    }

    private suspend fun loadMySolteTia() {
        // Unlike the other loads, the result itself can be null. That case changes no state and
        // writes no log.
        when (val result = solteTiaInteractor.getMySolteTia()) {
            is Result2.Success -> {
                // Any non-null result counts as bought. Only this flag is kept, not the pass
                // itself. isError stays as the available pass load left it.
                val isBought = result.data != null
                updateState {
                    copy(
                        isSolteTiaBought = isBought
                    )
                }

                logger.createInfoLog(
                    message = "My daily pass was successfully fetched"
                )
                    .withType("solteTia")
                    .withAction(
                        action = "mySolteTia"
                    )
                    .withField(
                        "is_daily_pass_bought",
                        isBought
                    )
                    .send()
            }

            is Result2.Error -> {
                logger.createWarnLog(
                    message = "Something went wrong while my daily pass fetching",
                    errorMessage = result.throwable?.message.orEmpty()
                )
                    .withType("solteTia")
                    .withAction(
                        action = "mySolteTia"
                    )
                    .send()
                // isSolteTiaBought keeps its earlier value here; only the error flag changes.
                updateState {
                    copy(
                        isError = true
                    )
                }
            }

            null -> Unit
        }
    }

    private fun buySolteTia() = viewModelScope.launch(dispatcher) {
        // Both values are read once, when this coroutine starts, so a card or city change still in
        // flight is not seen.
        val defaultCard = mutableState.value.defaultCard
        val solteTia = mutableState.value.solteTiaView

        // Both a card and a pass are needed to go on to ShowDailyProcess. For example, a stored
        // card with solteTiaView null (after a failed pass load, or success with null data) goes
        // to ShowCardSelect instead.
        when {
            defaultCard != null && solteTia != null -> {
                emitSideEffect(
                    sideEffect = SolteTiaRoute.ShowDailyProcess(
                        defaultCardId = defaultCard.id,
                        solteTiaView = solteTia
                    )
                )
            }

            else -> {
                emitSideEffect(
                    sideEffect = SolteTiaRoute.ShowCardSelect
                )
            }
        }
    }

    private fun showCard(cardViewData: CardViewData) = viewModelScope.launch(dispatcher) {
        updateState { copy(defaultCard = cardViewData) }
    }

    /**
     * Unlike the other handlers, this launch is not given the injected dispatcher and runs on
     * viewModelScope's default one.
     */
    private fun showEmptyCard() = viewModelScope.launch {
        emitSideEffect(SolteTiaRoute.ShowCardSelect)
    }

    /**
     * The back action always emits GoBack, whatever the state.
     */
    private fun openMap() = viewModelScope.launch(dispatcher) {
        emitSideEffect(SolteTiaRoute.GoBack)
    }

    /**
     * Each branch starts its own coroutine and returns at once. Events therefore do not wait for
     * each other, and a city change can run alongside the initial load and write to the same
     * state.
     */
    override fun onEvent(event: SolteTiaAction) {
        when (event) {
            is SolteTiaAction.OnCardChanged -> showCard(event.cardViewData)
            is SolteTiaAction.OnCityPreviewChanged -> selectCity(event.city)
            SolteTiaAction.OnBuyButtonClick -> buySolteTia()
            SolteTiaAction.OnChooseCardItemClick -> showEmptyCard()
            SolteTiaAction.OnBackPressed -> openMap()
            SolteTiaAction.OnChooseCityClick -> openCitySelector()
        }
    }
}
