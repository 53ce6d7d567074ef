/*
 * Contract for a chat-style registration screen that takes a chat state and a message list.
 * AddToEndSingleStrategy keeps only each method's latest call for replay.
 */
package ru.altavan.app.ui.main.fullRegistration

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.altavan.app.data.api.model.ChatState
import ru.altavan.app.ui.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface FullRegistrationView: BaseView {

    fun updateChatState(chatState: ChatState)

    fun updateChatMessages(chatMessages: List<ChatMessage>)
}
