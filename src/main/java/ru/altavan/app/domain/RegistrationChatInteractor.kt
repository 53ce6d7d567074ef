/*
 * Runs a scripted registration chat. It keeps one growing transcript and a current step state, and
 * pushes copies of the transcript and each state to observers through two replaying subjects.
 * startRegistrationChat attaches the observers and, once per instance, loads the profile and the
 * bank cards together. It then rebuilds the transcript for whatever step the profile has reached.
 * Most public send methods echo the user's input as an outgoing message, run the matching
 * repository request if there is one, and on success append the next prompts and set the state
 * that tells the UI which input to offer. Some replies are released as delayed snapshots with a
 * Waiting state in between, and failed requests go through handleError, which appends an error
 * message and may flag the current upload step as failed.
 */
package ru.altavan.app.domain

import android.annotation.SuppressLint
import android.text.Html
import android.util.Log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.ReplaySubject
import ru.altavan.app.App
import ru.altavan.app.BreadcrumbException
import ru.altavan.app.R
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.ChatState
import ru.altavan.app.data.api.model.PassportImageType
import ru.altavan.app.data.api.model.ProfileResponse
import ru.altavan.app.data.api.model.VerificationStatus
import ru.altavan.app.data.repository.PaymentRepositoryProvider
import ru.altavan.app.data.repository.ProfileRepository
import ru.altavan.app.data.repository.ProfileRepositoryProvider
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.main.fullRegistration.ChatMessage
import ru.altavan.app.ui.main.fullRegistration.MessageDirection
import ru.altavan.app.ui.main.fullRegistration.MessageType
import java.util.concurrent.TimeUnit

/**
 * All chat data lives in memory in this instance: the transcript, the loaded profile, the card
 * list and both replaying subjects. Calls on the same instance keep building on one transcript. A
 * new instance starts empty and loads the history again on its first start.
 */
class RegistrationChatInteractor {

    /**
     * Every assignment is forwarded to statePublisher, so observers see each step change,
     * including a repeat of the same value. The initial Waiting value is stored without running
     * the setter, so nothing is published until the first assignment or a direct onNext. The
     * Waiting states pushed straight to the subject in doOnSubscribe blocks bypass this property.
     * chatState therefore keeps the last real step while observers are shown Waiting.
     */
    var chatState: ChatState = ChatState.Waiting()
        set(value) {
            field = value
            statePublisher.onNext(value)
        }

    /**
     * Position in chatMessages of the loading placeholder added by replyWithLoadingMessage, or
     * null when none is shown. removeLoadingMessageReply removes the entry at this position and
     * clears it.
     */
    private var loadingMessageIndex: Int? = null
    /**
     * Cards from the first load. It is assigned only in the load callback and read only by
     * isNeedAttachCard, so a card attached during the chat does not change this list.
     */
    private var bankCards: List<CardsResponse> = listOf()
    /**
     * Subscription of the current state observer, disposed and replaced on each start call.
     */
    private var stateDisposable: Disposable? = null
    /**
     * Subscription of the current messages observer, handled the same way as the state one.
     */
    private var messagesDisposable: Disposable? = null
    /**
     * True while the profile and card request is in flight. A second start call during that time
     * only re-attaches observers and does not begin a second load that would add the history
     * twice.
     */
    private var isHistoryLoading = false

    /**
     * Unbounded replay: every state published during the instance's life is kept and delivered in
     * order to each new subscriber, which therefore ends on the latest state.
     */
    private val statePublisher = ReplaySubject.create<ChatState>()
    /**
     * Also unbounded: every published snapshot is kept, so a new observer receives all earlier
     * lists in order and ends with the current transcript. Each item is a separate copy made with
     * toMutableList, so later additions to chatMessages do not alter lists already sent.
     */
    private val messagesPublisher = ReplaySubject.create<List<ChatMessage>>()
    /**
     * The single transcript. Apart from the removal of the loading placeholder, messages are only
     * appended, and each gets an id equal to its position at insertion, so ids run 0, 1, 2 in
     * order.
     */
    private val chatMessages: MutableList<ChatMessage> = mutableListOf()
    /**
     * Assigned only in the success callback of startRegistrationChat, so the reply and send
     * methods that read it must run after that load. Reading a lateinit property before assignment
     * throws UninitializedPropertyAccessException. Later uploads in this class do not update it,
     * so decisions after an upload use the images as they were at load time.
     */
    private lateinit var profile: ProfileResponse
    /**
     * Shared repository used for the initial load and for every save and upload below.
     */
    private val profileRepository: ProfileRepository = ProfileRepositoryProvider.getInstance()

    /**
     * Only the observer subscriptions are kept, and those from an earlier call are disposed on the
     * next call. Other subscriptions made in this class are not kept.
     */
    @SuppressLint("CheckResult")
    fun startRegistrationChat(
        stateObserver: Consumer<ChatState>, messagesObserver: Consumer<List<ChatMessage>>
    ) {
        // Observers from an earlier call are removed and the new ones attached. The replay gives
        // them the full history.
        stateDisposable?.dispose()
        messagesDisposable?.dispose()
        stateDisposable = statePublisher.subscribe(stateObserver)
        messagesDisposable = messagesPublisher.subscribe(messagesObserver)

        // The history is built once per instance. A repeated start, also while the first load is
        // running, only re-attaches observers and relies on the replay instead of reloading.
        if (chatMessages.isNotEmpty() || isHistoryLoading) {
            return
        }
        // The flag is set before the request and cleared in both callbacks. After a failed load it
        // is false again and chatMessages is still empty, so the next start call retries the load
        // instead of returning early.
        isHistoryLoading = true

        // zipWith waits for both requests. The pair is emitted only when the profile and the cards
        // both succeed, and a failure of either goes to the error callback without any history
        // being built. Only the entries of the cards result are kept.
        profileRepository.getProfile()
            .zipWith(
                PaymentRepositoryProvider.getInstance().getCards(),
                { profileResponse, cardsResponse -> profileResponse to cardsResponse.entries }
            )
            .addSchedulers()
            .subscribe({ pair ->
                isHistoryLoading = false
                // Stored before the history is built, because restoreChatHistory and the later
                // reply and send methods read this field.
                profile = pair.first
                val cards: List<CardsResponse> = pair.second
                bankCards = cards
                // restoreChatHistory reaches isNeedAttachCard, which reads bankCards, so the cards
                // must be assigned before this call.
                restoreChatHistory(profile)
            }, { error ->
                isHistoryLoading = false
                // On a first load chatState still holds its initial Waiting value, so handleError
                // takes its generic branch: a non-server error only appends the network error
                // message.
                handleError(error)
            })
    }

    /**
     * Rebuilds the transcript of the steps the profile has already passed and ends in the state
     * for the next step. The branches are tried in order: terms not accepted, email missing, fewer
     * than two passport scans, no selfie, card step pending, and otherwise the verification
     * result. All but the first append the earlier prompts and the user's past answers at once,
     * without delays. The start guard ensures chatMessages is empty when this runs, so ids start
     * at 0.
     */
    private fun restoreChatHistory(profile: ProfileResponse) {
        // Prefix for the photo links rebuilt below from the stored image paths.
        val baseUrl = EndpointResolver.serverUrl
        // Terms not yet accepted: the chat starts from the beginning with the greeting, the
        // description and the age question.
        if (!profile.isAgreeTermsOfUse) {
            chatMessages.add(ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_greeting_message)))
            // A copy is taken after each add, so first, second and third hold one, two and three
            // messages. The full list is already in chatMessages before any of them is shown,
            // which only delays what the observers see.
            val first = chatMessages.toMutableList()
            chatMessages.add(ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_description_message)
            ))
            val second = chatMessages.toMutableList()
            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_age_confirmation_message)
                ))
            val third = chatMessages.toMutableList()
            // Snapshots are shown one per second
            Observable.just(
                first,
                second,
                third
            ).zipWith(
                Observable.interval(1L, TimeUnit.SECONDS),
                BiFunction<List<ChatMessage>, Long, List<ChatMessage>> { messages, _ -> messages })
                .addSchedulers()
                .doOnSubscribe {
                    // Observers see Waiting from subscription until the last snapshot, about three
                    // seconds, since the interval ticks at 1, 2 and 3 seconds. chatState itself is
                    // not changed here.
                    statePublisher.onNext(ChatState.Waiting())
                }
                .doFinally {
                    // Runs after zip completes on the third pair, which makes the age question the
                    // active step.
                    chatState = ChatState.AgeConfirmation
                }
                .subscribe {
                    messagesPublisher.onNext(it)
                }
        } else if (profile.email?.isBlank() != false) {
            chatMessages.add(ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_greeting_message)
            ))

            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_description_message)
                ))

            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_age_confirmation_message)
                ))

            // This outgoing message replays the user's earlier age answer with the same text that
            // sendUserMessageAgeConfirm adds. The one added later for the terms uses the text of
            // sendUserMessageTermOfUseAccept.
            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.order_end_button_primary_restricted_zone)
                )
            )

            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_term_of_use_confirmation_message)
                )
            )

            // The message is the styled text returned by Html.fromHtml for the resource's markup,
            // not the raw resource string.
            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_term_of_use_message))
                )
            )

            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_data_transfer_agreement_message))
                )
            )

            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_term_of_use_confirm_message)
                )
            )

            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_email_submission_message)
                )
            )

            // One snapshot with all nine messages, then the state switches to email entry with no
            // Waiting phase.
            messagesPublisher.onNext(chatMessages.toMutableList())
            chatState = ChatState.EmailSubmission
        } else {
            // Counts the entries whose type is either passport scan. Fewer than two, for example
            // only a main page image, means the documents step comes next after the email is
            // replayed.
            if (profile.passportImages.filter {
                    it?.type == PassportImageType.PassportScan1 ||
                            it?.type == PassportImageType.PassportScan2
                }.size < 2) {
                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_greeting_message)))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_description_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_age_confirmation_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.order_end_button_primary_restricted_zone)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_term_of_use_confirmation_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_term_of_use_message))
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_data_transfer_agreement_message))
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_term_of_use_confirm_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_email_submission_message)
                ))

                // The stored email is echoed as the user's past answer. The earlier branch already
                // caught a null or blank email, so the ?: fallback is not reached here.
                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = profile.email ?: ""
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_documents_submission_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_documents_submission_instruction_message)
                ))

                // Twelve messages in one snapshot, ending with the document instructions, then
                // DocumentSubmission without an error flag.
                messagesPublisher.onNext(chatMessages.toMutableList())
                chatState = ChatState.DocumentSubmission()
            } else if (profile.passportImages.find { it?.type == PassportImageType.Selfie } == null) {
                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_greeting_message)))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_description_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_age_confirmation_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.order_end_button_primary_restricted_zone)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_term_of_use_confirmation_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_term_of_use_message))
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_data_transfer_agreement_message))
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_term_of_use_confirm_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_email_submission_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = profile.email ?: ""
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_documents_submission_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_documents_submission_instruction_message)
                ))

                // photoUri joins baseUrl, the photos_url resource and the path of the first
                // PassportScan1 image. When no such image exists or its path is null, the literal
                // fallback text is appended instead, so photoUri is always a non-null string.
                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_passport_main_page),
                    photoUri = baseUrl + App.context
                        .getString(R.string.photos_url) +
                            (profile.passportImages.firstOrNull {
                                it?.type == PassportImageType.PassportScan1
                            }  ?.path ?: "urlplaceholder")
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_passport_registration_page),
                    photoUri = baseUrl + App.context
                        .getString(R.string.photos_url) +
                            (profile.passportImages.firstOrNull {
                                it?.type == PassportImageType.PassportScan2
                            } ?.path ?: "urlplaceholder")
                ))

                // The instruction is the fifteenth message: twelve as in the documents branch, two
                // page photos, and this one. The state is then SelfieSubmission.
                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_selfie_submission_instruction_message)
                ))

                messagesPublisher.onNext(chatMessages.toMutableList())
                chatState = ChatState.SelfieSubmission()
            } else if (isNeedAttachCard()) {
                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_greeting_message)))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_description_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_age_confirmation_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.order_end_button_primary_restricted_zone)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_term_of_use_confirmation_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_term_of_use_message))
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_data_transfer_agreement_message))
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_term_of_use_confirm_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_email_submission_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = profile.email ?: ""
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_documents_submission_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_documents_submission_instruction_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_passport_main_page),
                    photoUri = baseUrl + App.context
                        .getString(R.string.photos_url) + (
                            profile.passportImages.firstOrNull {
                                it?.type == PassportImageType.PassportScan1
                            }?.path ?: "urlplaceholder")
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_passport_registration_page),
                    photoUri = baseUrl + App.context
                        .getString(R.string.photos_url) +
                            (profile.passportImages.firstOrNull {
                                it?.type == PassportImageType.PassportScan2
                            } ?.path ?: "urlplaceholder")
                ))

                // The selfie instruction and the selfie photo are replayed only when the image at
                // position 2 of passportImages has a non-null path. The photo link itself looks
                // the selfie up by type.
                if (profile.passportImages[2]?.path != null) {
                    chatMessages.add(ChatMessage(
                        id = chatMessages.size,
                        direction = MessageDirection.Outgoing,
                        message = App.context.getString(R.string.registration_chat_incoming_selfie_submission_instruction_message)
                    ))

                    chatMessages.add(ChatMessage(
                        id = chatMessages.size,
                        direction = MessageDirection.Outgoing,
                        message = App.context.getString(R.string.registration_chat_outgoing_selfie),
                        photoUri = baseUrl + App.context
                            .getString(R.string.photos_url) +
                                (profile.passportImages.firstOrNull {
                                    it?.type == PassportImageType.Selfie
                                }?.path ?: "urlplaceholder")
                    ))
                }

                // The card prompt closes the replay. The UI is then put in CardAttaching in one
                // step, without delays.
                chatMessages.add(
                    ChatMessage(
                        id = chatMessages.size,
                        direction = MessageDirection.Incoming,
                        message = App.context.getString(R.string.registration_chat_incoming_bank_card_attachment_message)
                    )
                )
                messagesPublisher.onNext(chatMessages.toMutableList())
                chatState = ChatState.CardAttaching
            } else {
                // No card step is pending, because a card exists or the step was passed or skipped
                // before. The whole transcript up to the selfie is replayed, and the verification
                // status decides the ending.
                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_greeting_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_description_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_age_confirmation_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.order_end_button_primary_restricted_zone)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_term_of_use_confirmation_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_term_of_use_message))
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_data_transfer_agreement_message))
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_term_of_use_confirm_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_email_submission_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = profile.email ?: ""
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_documents_submission_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_documents_submission_instruction_message)
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_passport_main_page),
                    photoUri = baseUrl + App.context
                        .getString(R.string.photos_url) +
                            (profile.passportImages.firstOrNull {
                                it?.type == PassportImageType.PassportScan1
                            }?.path ?: "urlplaceholder")
                ))

                chatMessages.add(ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Outgoing,
                    message = App.context.getString(R.string.registration_chat_outgoing_passport_registration_page),
                    photoUri = baseUrl + App.context
                        .getString(R.string.photos_url) +
                            (profile.passportImages.firstOrNull {
                                it?.type == PassportImageType.PassportScan2
                            } ?.path ?: "urlplaceholder")
                ))

                if (profile.passportImages[2]?.path != null) {
                    chatMessages.add(ChatMessage(
                        id = chatMessages.size,
                        direction = MessageDirection.Outgoing,
                        message = App.context.getString(R.string.registration_chat_incoming_selfie_submission_instruction_message)
                    ))

                    chatMessages.add(ChatMessage(
                        id = chatMessages.size,
                        direction = MessageDirection.Outgoing,
                        message = App.context.getString(R.string.registration_chat_outgoing_selfie),
                        photoUri = baseUrl + App.context
                            .getString(R.string.photos_url) +
                                (profile.passportImages.firstOrNull {
                                    it?.type == PassportImageType.Selfie
                                }?.path ?: "urlplaceholder")
                    ))
                }

                // Approved and NotApproved each add one closing message and set a final state. The
                // other statuses and null fall through to per-photo checks.
                when (profile.verificationStatus) {
                    VerificationStatus.Approved -> {
                        replyWithVerificationPassedStepMessages()
                    }
                    VerificationStatus.NotApproved -> {
                        replyWithVerificationFailedStepMessages()
                    }
                    VerificationStatus.DataWaiting, VerificationStatus.InProcess, VerificationStatus.New, null -> {
                        // Images are read by position here: 0 as the main page, 1 as the
                        // registration page and 2 as the selfie. The size checks turn a missing
                        // position into null, and null never counts as good because only isGood ==
                        // true passes.
                        val passportMain =
                            if (profile.passportImages.size > 0) profile.passportImages[0] else null
                        val registrationPage =
                            if (profile.passportImages.size > 1) profile.passportImages[1] else null
                        val selfiePhoto =
                            if (profile.passportImages.size > 2) profile.passportImages[2] else null
                        // The if-expression yields the new state, and chatState is assigned once
                        // after the chosen branch has published its message. For example, with the
                        // main page and registration page good and the selfie not good, the result
                        // is the selfie resubmission message and SelfieSubmission. With the main
                        // page not good, the main page is requested again whatever the other two
                        // are.
                        chatState = if (passportMain?.isGood == true) {
                            if (registrationPage?.isGood == true) {
                                if (selfiePhoto?.isGood == true) {
                                    chatMessages.add(
                                        ChatMessage(
                                            id = chatMessages.size,
                                            direction = MessageDirection.Incoming,
                                            message = App.context.getString(R.string.registration_chat_incoming_waiting_verification_message)
                                        )
                                    )
                                    // The waiting message and the ready message go out as two
                                    // snapshots right after each other, with no delay between
                                    // them.
                                    messagesPublisher.onNext(chatMessages.toMutableList())
                                    chatMessages.add(
                                        ChatMessage(
                                            id = chatMessages.size,
                                            direction = MessageDirection.Incoming,
                                            message = App.context.getString(R.string.registration_chat_incoming_ready_to_go_message)
                                        )
                                    )
                                    messagesPublisher.onNext(chatMessages.toMutableList())
                                    ChatState.WaitingForVerification
                                } else {
                                    chatMessages.add(
                                        ChatMessage(
                                            id = chatMessages.size,
                                            direction = MessageDirection.Incoming,
                                            message = App.context.getString(R.string.registration_chat_incoming_selfie_resubmission_message)
                                        )
                                    )
                                    messagesPublisher.onNext(chatMessages.toMutableList())
                                    // State returned when the image at position 2 is missing or
                                    // not good.
                                    ChatState.SelfieSubmission()
                                }
                            } else {
                                chatMessages.add(
                                    ChatMessage(
                                        id = chatMessages.size,
                                        direction = MessageDirection.Incoming,
                                        message = App.context.getString(R.string.registration_chat_incoming_passport_registration_page_resubmission_message)
                                    )
                                )
                                messagesPublisher.onNext(chatMessages.toMutableList())
                                // Reached when the main page is good and the registration page is
                                // missing or not good. The selfie is not checked in that case.
                                ChatState.PassportRegistrationPageResubmission()
                            }
                        } else {
                            chatMessages.add(
                                ChatMessage(
                                    id = chatMessages.size,
                                    direction = MessageDirection.Incoming,
                                    message = App.context.getString(R.string.registration_chat_incoming_passport_main_page_resubmission_message)
                                )
                            )
                            messagesPublisher.onNext(chatMessages.toMutableList())
                            ChatState.PassportMainPageResubmission()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the stored attach flag is false and no cards were loaded. With the
     * flag false and one card, it sets the flag and returns false. With the flag false and no
     * cards, it returns true. With the flag true, it returns false whatever the cards are. The
     * flag is kept in StorageRepositoryImpl, not in this instance.
     */
    private fun isNeedAttachCard(): Boolean {
        // Having a card already counts as a passed attach step
        if (!StorageRepositoryImpl.isRegistrationCardAttachStepPassed && bankCards.isNotEmpty()) {
            StorageRepositoryImpl.isRegistrationCardAttachStepPassed = true
        }
        return !StorageRepositoryImpl.isRegistrationCardAttachStepPassed && bankCards.isEmpty()
    }

    /**
     * Runs after the terms agreement is saved. The email question appears after one second. If the
     * profile loaded at start already has an email, that email is echoed as the user's answer and
     * the document prompts follow without asking. Otherwise the chat waits in EmailSubmission.
     */
    private fun replyWithEmailSubmissionStepMessages() {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_email_submission_message)
            )
        )

        // A single snapshot zipped with the interval appears one second after subscription, and
        // the Waiting state covers that second.
        Observable.just(chatMessages.toMutableList())
            .zipWith(
                Observable.interval(1L, TimeUnit.SECONDS),
                BiFunction<List<ChatMessage>, Long, List<ChatMessage>> { messages, _ -> messages })
            .addSchedulers()
            .doOnSubscribe {
                statePublisher.onNext(ChatState.Waiting())
            }
            .doFinally {
                if (profile.email.isNullOrBlank()) {
                    chatState = ChatState.EmailSubmission
                } else {
                    // The stored email is echoed, then the document prompts start their own
                    // delayed sequence, which ends in DocumentSubmission.
                    sendUserMessageEmailSubmission(profile.email ?: "")
                    replyWithDocumentSubmissionStepMessages()
                }
            }
            .subscribe {
                messagesPublisher.onNext(it)
            }
    }

    /**
     * Shows the terms question, the terms text and the data transfer text at 1, 2 and 3 seconds,
     * then sets TermOfUseConfirmation so the UI offers the accept action.
     */
    private fun replyWithTermOfUseStepMessages() {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_term_of_use_confirmation_message)
            )
        )
        // Copies taken between the adds give snapshots of growing length, one more message each.
        // The three messages are all in chatMessages before the first snapshot is shown.
        val first = chatMessages.toMutableList()
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_term_of_use_message))
            )
        )
        val second = chatMessages.toMutableList()
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = Html.fromHtml(App.context.getString(R.string.registration_chat_incoming_data_transfer_agreement_message))
            )
        )
        val third = chatMessages.toMutableList()

        Observable.just(first, second, third)
            .zipWith(
                Observable.interval(1L, TimeUnit.SECONDS),
                BiFunction<List<ChatMessage>, Long, List<ChatMessage>> { messages, _ -> messages })
            .addSchedulers()
            .doOnSubscribe {
                statePublisher.onNext(ChatState.Waiting())
            }
            .doFinally {
                chatState = ChatState.TermOfUseConfirmation
            }
            .subscribe {
                messagesPublisher.onNext(it)
            }
    }

    /**
     * Two snapshots follow, at 1 and 2 seconds: the documents prompt, then the same list with the
     * instructions. The state then becomes DocumentSubmission without an error flag.
     */
    private fun replyWithDocumentSubmissionStepMessages() {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_documents_submission_message)
            )
        )
        val first = chatMessages.toMutableList()

        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_documents_submission_instruction_message)
            )
        )

        Observable.just(first, chatMessages.toMutableList())
            .zipWith(
                Observable.interval(1L, TimeUnit.SECONDS),
                BiFunction<List<ChatMessage>, Long, List<ChatMessage>> { messages, _ -> messages })
            .addSchedulers()
            .doOnSubscribe {
                statePublisher.onNext(ChatState.Waiting())
            }
            .doFinally {
                chatState = ChatState.DocumentSubmission()
            }
            .subscribe {
                messagesPublisher.onNext(it)
            }
    }

    /**
     * Picks the next step after a main page re-upload. It reads the registration page and the
     * selfie from the profile loaded at start, by position 1 and 2, with size checks that turn a
     * missing position into null.
     */
    private fun replyWithResubmissionPassportMainPage() {
        val registrationPage =
            if (profile.passportImages.size > 1) profile.passportImages[1] else null
        val selfiePhoto =
            if (profile.passportImages.size > 2) profile.passportImages[2] else null
        // Registration page and selfie good lead to waiting for verification; otherwise the first
        // bad one is requested.
        chatState = if (registrationPage?.isGood == true && selfiePhoto?.isGood != true) {
            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_selfie_resubmission_message)
                )
            )
            messagesPublisher.onNext(chatMessages.toMutableList())
            ChatState.SelfieResubmission()
        } else if (registrationPage?.isGood == true) {
            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_document_resubmission_message)
                )
            )
            messagesPublisher.onNext(chatMessages.toMutableList())
            ChatState.WaitingForVerification
        } else {
            // Registration page missing or not good: it is requested next whatever the selfie's
            // state.
            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_passport_registration_page_resubmission_message)
                )
            )
            messagesPublisher.onNext(chatMessages.toMutableList())
            ChatState.PassportRegistrationPageResubmission()
        }
    }

    /**
     * After a registration page re-upload, only the image at position 2 is checked. A selfie with
     * isGood true gives the waiting message and WaitingForVerification. A missing or not good
     * selfie gives the selfie resubmission message and SelfieResubmission.
     */
    private fun replyWithResubmissionPassportRegistrationPage() {
        val selfiePhoto =
            if (profile.passportImages.size > 2) profile.passportImages[2] else null
        chatState = if (selfiePhoto?.isGood == true) {
            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_waiting_verification_message)
                )
            )
            messagesPublisher.onNext(chatMessages.toMutableList())
            ChatState.WaitingForVerification
        } else {
            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    message = App.context.getString(R.string.registration_chat_incoming_selfie_resubmission_message)
                )
            )
            messagesPublisher.onNext(chatMessages.toMutableList())
            ChatState.SelfieResubmission()
        }
    }

    /**
     * Adds the selfie instruction and switches to SelfieSubmission at once, without a delay or a
     * Waiting phase.
     */
    private fun replyWithSelfieSubmissionStepMessages() {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_selfie_submission_instruction_message)
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
        chatState = ChatState.SelfieSubmission()
    }

    /**
     * Adds the card prompt and switches to CardAttaching at once, so the UI can offer attach or
     * skip.
     */
    private fun replyWithAttachBankCard() {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_bank_card_attachment_message)
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
        chatState = ChatState.CardAttaching
    }

    /**
     * Used after the last required upload. The waiting message appears at 1 second and the ready
     * message at 2 seconds, and then the state becomes WaitingForVerification.
     */
    private fun replyWithVerificationWaitingStepMessages() {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_waiting_verification_message)
            )
        )
        // Copy holding the transcript up to the waiting message. The second snapshot is taken
        // after the ready message is added.
        val first = chatMessages.toMutableList()
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Incoming,
                message = App.context.getString(R.string.registration_chat_incoming_ready_to_go_message)
            )
        )

        Observable.just(first, chatMessages.toMutableList())
            .zipWith(
                Observable.interval(1L, TimeUnit.SECONDS),
                BiFunction<List<ChatMessage>, Long, List<ChatMessage>> { messages, _ -> messages })
            .addSchedulers()
            .doOnSubscribe {
                statePublisher.onNext(ChatState.Waiting())
            }
            .doFinally {
                chatState = ChatState.WaitingForVerification
            }
            .subscribe {
                messagesPublisher.onNext(it)
            }
    }

    /**
     * Final step for an approved profile: one message, then RegistrationFinished.
     */
    private fun replyWithVerificationPassedStepMessages() {
        chatMessages.add(
            ChatMessage(
            id = chatMessages.size,
            direction = MessageDirection.Incoming,
            message = App.context.getString(R.string.registration_chat_incoming_verification_success_message)
        ))
        messagesPublisher.onNext(chatMessages.toMutableList())
        chatState = ChatState.RegistrationFinished
    }

    /**
     * Final step for a rejected profile: one message, then RegistrationDeclined.
     */
    private fun replyWithVerificationFailedStepMessages() {
        chatMessages.add(
            ChatMessage(
            id = chatMessages.size,
            direction = MessageDirection.Incoming,
            message = App.context.getString(R.string.registration_chat_incoming_verification_rejected_message)
        ))
        messagesPublisher.onNext(chatMessages.toMutableList())
        chatState = ChatState.RegistrationDeclined
    }

    /**
     * Appends a Loading-type placeholder whose id is its position, and remembers that position for
     * removal.
     */
    private fun replyWithLoadingMessage() {
        loadingMessageIndex = chatMessages.size
        Log.d("LoadingMessage", "Show loading at $loadingMessageIndex")
        chatMessages.add(
            ChatMessage(
                id = loadingMessageIndex!!,
                direction = MessageDirection.Incoming,
                type = MessageType.Loading
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
    }

    /**
     * Removes the placeholder by its stored position. Messages are only appended, so later
     * additions sit after it and the placeholder is still at that index. Nothing happens when no
     * position is recorded.
     */
    private fun removeLoadingMessageReply() {
        loadingMessageIndex?.run {
            Log.d("LoadingMessage", "Remove loading at $loadingMessageIndex")
            chatMessages.removeAt(this)
            messagesPublisher.onNext(chatMessages.toMutableList())
            loadingMessageIndex = null
        }

    }

    /**
     * A null message adds nothing. handleError passes a ServerException's message here, so a
     * server error without a message leaves the transcript unchanged.
     */
    private fun replyWithErrorMessage(message: String?) {
        message?.run {
            chatMessages.add(
                ChatMessage(
                    id = chatMessages.size,
                    direction = MessageDirection.Incoming,
                    type = MessageType.Error,
                    message = message
                )
            )
            messagesPublisher.onNext(chatMessages.toMutableList())
        }
    }

    /**
     * Echoes the age answer with the same text that restoreChatHistory replays for this step.
     */
    private fun sendUserMessageAgeConfirm() {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Outgoing,
                message = App.context.getString(R.string.order_end_button_primary_restricted_zone)
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
    }

    /**
     * Echoes the terms acceptance with the text restoreChatHistory replays for this answer.
     */
    private fun sendUserMessageTermOfUseAccept() {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Outgoing,
                message = App.context.getString(R.string.registration_chat_outgoing_term_of_use_confirm_message)
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
    }

    /**
     * Echoes any text as the user's email, including text that sendEmail then rejects.
     */
    private fun sendUserMessageEmailSubmission(userMessage: String) {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Outgoing,
                message = userMessage
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
    }

    /**
     * The photo link is the uri passed by the caller, used as given, while the restored history
     * builds links from server paths.
     */
    private fun sendUserMessagePassportMainPage(mainPageUri: String) {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Outgoing,
                message = App.context.getString(R.string.registration_chat_outgoing_passport_main_page),
                photoUri = mainPageUri
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
    }

    private fun sendUserMessagePassportRegistrationPage(registrationPageUri: String) {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Outgoing,
                message = App.context.getString(R.string.registration_chat_outgoing_passport_registration_page),
                photoUri = registrationPageUri
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
    }

    /**
     * Used for both the first selfie and a resubmitted one.
     */
    private fun sendUserMessageSelfie(selfieUri: String) {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Outgoing,
                message = App.context.getString(R.string.registration_chat_outgoing_selfie),
                photoUri = selfieUri
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
    }

    /**
     * Echo of the card skip. Only sendSkipCardAttachMessage adds it.
     */
    private fun sendUserMessageSkipAttachBankCard() {
        chatMessages.add(ChatMessage(
            id = chatMessages.size,
            direction = MessageDirection.Outgoing,
            message = App.context.getString(R.string.registration_chat_outgoing_bank_card_skip_message)
        ))
        messagesPublisher.onNext(chatMessages.toMutableList())
    }

    /**
     * Adds the same message as sendUserMessagePassportMainPage, with the caller's uri as the photo
     * link.
     */
    private fun sendUserMessagePassportMainPageResubmission(mainPageUri: String) {
        chatMessages.add(
            ChatMessage(
                id = chatMessages.size,
                direction = MessageDirection.Outgoing,
                message = App.context.getString(R.string.registration_chat_outgoing_passport_main_page),
                photoUri = mainPageUri
            )
        )
        messagesPublisher.onNext(chatMessages.toMutableList())
    }

    /**
     * Nothing is sent to the server for the age answer. It is only echoed, and the delayed terms
     * messages follow.
     */
    fun sendAgeConfirmation() {
        sendUserMessageAgeConfirm()
        replyWithTermOfUseStepMessages()
    }

    /**
     * The agreement is sent to the server, and on success the email step follows. On failure,
     * handleError appends an error and chatState stays TermOfUseConfirmation, because the Waiting
     * state from addLoadingMessages is only published and never assigned.
     */
    fun sendAcceptTermOfUse() {
        sendUserMessageTermOfUseAccept()
        addLoadingMessages(
            profileRepository.sendAgreeWithTermOfUse()
                .addSchedulers()
        ).subscribe({
            replyWithEmailSubmissionStepMessages()
        }, ::handleError)
    }

    fun sendEmail(userMessage: String) {
        sendUserMessageEmailSubmission(userMessage)
        if (".*@.*[.]\\w+".toRegex().matches(userMessage)) {
            addLoadingMessages(
                profileRepository.saveEmail(userMessage)
                .addSchedulers()
            ).subscribe({
                replyWithDocumentSubmissionStepMessages()
            }, ::handleError)
        } else {
            // The typed text was already echoed. chatState is left as it was, so the user can send
            // another address.
            replyWithErrorMessage(App.context.getString(R.string.registration_chat_incoming_invalid_email_format_message))
        }
    }

    /**
     * Both page photos are echoed before the upload starts, so they stay in the transcript even if
     * the upload fails.
     */
    fun sendDocumentsPhotos(
        mainPageUri: String,
        mainPageBase64: String,
        registrationPageUri: String,
        registrationPageBase64: String
    ) {
        sendUserMessagePassportMainPage(mainPageUri)
        sendUserMessagePassportRegistrationPage(registrationPageUri)

        // andThen starts the registration page upload only after the main page upload completes.
        // If the main page fails, the second upload is skipped and handleError runs; with
        // chatState at DocumentSubmission, it republishes that state with the error flag.
        addLoadingMessages(
            profileRepository.sendPassportMainPagePhoto(mainPageBase64)
                .andThen(profileRepository.sendPassportRegistrationPagePhoto(registrationPageBase64))
                .addSchedulers()
        ).subscribe({
            // The next step is chosen from the profile loaded at start. A Selfie-typed image there
            // skips the selfie request and goes to the card step or to waiting.
            val photo = profile.passportImages.find {
                it?.type == PassportImageType.Selfie
            }
            if (photo == null) {
                replyWithSelfieSubmissionStepMessages()
            } else {
                if (isNeedAttachCard()) {
                    replyWithAttachBankCard()
                } else {
                    replyWithVerificationWaitingStepMessages()
                }
            }
        }, ::handleError)
    }

    /**
     * On success, the card step is offered if isNeedAttachCard returns true; otherwise the delayed
     * verification waiting replies follow.
     */
    fun sendSelfiePhotos(selfiePhotoUri: String, selfieBase64: String) {
        sendUserMessageSelfie(selfiePhotoUri)
        addLoadingMessages(
            profileRepository.sendSelfiePhoto(selfieBase64)
                .addSchedulers()
        ).subscribe({
            if (isNeedAttachCard()) {
                replyWithAttachBankCard()
            } else {
                replyWithVerificationWaitingStepMessages()
            }
        }, ::handleError)
    }

    /**
     * Only the main page is uploaded again. The next step is then chosen from the other two images
     * of the profile loaded at start.
     */
    fun resendPassportMainPagePhoto(mainPageUri: String, mainPageBase64: String) {
        sendUserMessagePassportMainPageResubmission(mainPageUri)
        addLoadingMessages(
            profileRepository.sendPassportMainPagePhoto(mainPageBase64)
                .addSchedulers()
        ).subscribe({
            replyWithResubmissionPassportMainPage()
        }, ::handleError)
    }

    fun resendPassportRegistrationPagePhoto(
        registrationPageUri: String,
        registrationPageBase64: String
    ) {
        // Uses the same echo as the first submission. Only the selfie at position 2 decides what
        // follows.
        sendUserMessagePassportRegistrationPage(registrationPageUri)
        addLoadingMessages(
            profileRepository.sendPassportRegistrationPagePhoto(registrationPageBase64)
                .addSchedulers()
        ).subscribe({
            replyWithResubmissionPassportRegistrationPage()
        }, ::handleError)
    }

    /**
     * After the upload succeeds, the chat moves on to waiting for verification.
     */
    fun resendSelfie(selfieUri: String, selfieBase64: String) {
        sendUserMessageSelfie(selfieUri)
        // chatState keeps the step the user was in during the upload. A non-server failure while
        // in SelfieResubmission therefore republishes it with withError set.
        addLoadingMessages(
            profileRepository.sendSelfiePhoto(selfieBase64)
                .addSchedulers()
        ).subscribe({
            replyWithVerificationWaitingStepMessages()
        }, ::handleError)

    }

    /**
     * Sets the stored flag so that a later restore of the history skips the card step. chatState
     * is assigned here at once and again when the delayed replies finish, so observers receive
     * WaitingForVerification more than once.
     */
    fun sendAttachBankCardMessage() {
        StorageRepositoryImpl.isRegistrationCardAttachStepPassed = true
        replyWithVerificationWaitingStepMessages()
        chatState = ChatState.WaitingForVerification
    }

    /**
     * The flag is set before the skip is echoed, so isNeedAttachCard returns false from then on.
     * Three snapshots follow at 1, 2 and 3 seconds: the skip hint, the waiting message and the
     * ready message. The state then becomes WaitingForVerification.
     */
    fun sendSkipCardAttachMessage() {
        StorageRepositoryImpl.isRegistrationCardAttachStepPassed = true
        sendUserMessageSkipAttachBankCard()

        chatMessages.add(ChatMessage(
            id = chatMessages.size,
            direction = MessageDirection.Incoming,
            message = App.context.getString(R.string.registration_chat_incoming_bank_card_attachment_skip_hint)
        ))
        // Copy with the skip hint as its last message. The following copies add the waiting
        // message, then the ready message.
        val first = chatMessages.toMutableList()

        chatMessages.add(ChatMessage(
            id = chatMessages.size,
            direction = MessageDirection.Incoming,
            message = App.context.getString(R.string.registration_chat_incoming_waiting_verification_message)
        ))
        val second = chatMessages.toMutableList()

        chatMessages.add(ChatMessage(
            id = chatMessages.size,
            direction = MessageDirection.Incoming,
            message = App.context.getString(R.string.registration_chat_incoming_ready_to_go_message)))

        Observable.just(first, second, chatMessages.toMutableList())
            .zipWith(
                Observable.interval(1L, TimeUnit.SECONDS),
                BiFunction<List<ChatMessage>, Long, List<ChatMessage>> { messages, _ -> messages })
            .addSchedulers()
            .doOnSubscribe {
                statePublisher.onNext(ChatState.Waiting())
            }
            .doFinally {
                chatState = ChatState.WaitingForVerification
            }
            .subscribe {
                messagesPublisher.onNext(it)
            }
    }

    /**
     * Splits a CompositeException into its parts and handles each non-breadcrumb part separately,
     * so one failure can add several error messages. A ServerException shows its own message. Any
     * other error shows the network error text and, when the current step is an upload step,
     * republishes that step with withError = true. For example, a selfie upload failing with a
     * non-server error while in SelfieSubmission gives SelfieSubmission(withError = true) and the
     * network error message.
     */
    private fun handleError(rootError: Throwable) {
        val errorHandler: (Throwable) -> Unit = {
            when(it) {
                is ServerException -> replyWithErrorMessage(it.message)
                else -> when {
                    // These checks read chatState, which still holds the step of the request
                    // because addLoadingMessages never assigns it.
                    chatState is ChatState.DocumentSubmission -> {
                        chatState = ChatState.DocumentSubmission(withError = true)
                        replyWithErrorMessage(App.context.getString(R.string.network_error))
                    }
                    chatState is ChatState.SelfieSubmission -> {
                        chatState = ChatState.SelfieSubmission(withError = true)
                        replyWithErrorMessage(App.context.getString(R.string.network_error))
                    }
                    chatState is ChatState.PassportMainPageResubmission -> {
                        chatState = ChatState.PassportMainPageResubmission(withError = true)
                        replyWithErrorMessage(App.context.getString(R.string.network_error))
                    }
                    chatState is ChatState.PassportRegistrationPageResubmission -> {
                        chatState = ChatState.PassportRegistrationPageResubmission(withError = true)
                        replyWithErrorMessage(App.context.getString(R.string.network_error))
                    }
                    chatState is ChatState.SelfieResubmission -> {
                        chatState = ChatState.SelfieResubmission(withError = true)
                        replyWithErrorMessage(App.context.getString(R.string.network_error))
                    }
                    else -> {
                        // Other steps, such as the terms or email step, keep their state unchanged
                        // and only get the message.
                        replyWithErrorMessage(App.context.getString(R.string.network_error))
                    }
                }
            }
        }

        // Breadcrumb exceptions only carry the subscription trace and are not shown
        when(rootError) {
            is CompositeException -> rootError.exceptions.forEach {
                if (it !is BreadcrumbException) {
                    errorHandler(it)
                }
            }
            !is BreadcrumbException -> errorHandler(rootError)
        }
    }

    /**
     * Adds no chat message. It only publishes Waiting(byUser = true) when the caller subscribes,
     * and chatState is not assigned, so the step before the request stays in place for
     * handleError. Success and error pass through unchanged to the caller's callbacks.
     */
    private fun addLoadingMessages(completable: Completable): Completable{
        return completable.doOnSubscribe {
            statePublisher.onNext(ChatState.Waiting(byUser = true))
        }
    }

}
