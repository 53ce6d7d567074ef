package session

import s8.c_2

class CardSession {
    @c_2("cardId")
    lateinit var cardId: String
        private set

    @c_2("serviceToken")
    lateinit var serviceToken: String
        private set

    @c_2("balanceTimeout")
    lateinit var balanceTimeout: String
        private set
}
