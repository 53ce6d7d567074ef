package session

import s8.c_2

class SessionResponse {
    @c_2("configs")
    var configs: CardSession? = null
        private set
}
