package app.session

import s8.c_2

internal class HheSession {

    /**
     * Reading hheTokenId before it is assigned throws UninitializedPropertyAccessException.
     */
    @c_2("hheTokenId")
    private lateinit var hheTokenId: String
}
