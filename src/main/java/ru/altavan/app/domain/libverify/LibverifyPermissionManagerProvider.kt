package ru.altavan.app.domain.libverify

object LibverifyPermissionManagerProvider {
    /**
     * Created once on first access to instance and shared from then on; default lazy
     * initialisation is synchronized.
     */
    val instance: LibverifyPermissionManager by lazy {
        LibverifyPermissionManagerImpl()
    }
}
