package testsupport

import org.junit.rules.ExternalResource
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module

/**
 * A test's stand-ins in the process-wide Koin (App keeps one container for every Application that
 * Robolectric makes in the process). [load] notes the definitions that the stand-ins replace; after the
 * test those are put back and the definitions that the app lacked are taken out again, so that no later
 * test resolves a stand-in.
 */
@OptIn(KoinInternalApi::class)
class KoinStandIns : ExternalResource() {

    private val loaded = mutableListOf<Module>()
    private val replaced = mutableMapOf<String, InstanceFactory<*>?>()

    fun load(vararg modules: Module) {
        val koin = GlobalContext.get()
        modules.flatMap { it.mappings.keys }.forEach { replaced.putIfAbsent(it, koin.instanceRegistry.instances[it]) }
        loaded += modules
        koin.loadModules(modules.toList())
    }

    override fun after() {
        val koin = GlobalContext.getOrNull() ?: return
        koin.unloadModules(loaded)
        replaced.forEach { (key, factory) -> factory?.let { koin.instanceRegistry.saveMapping(true, key, it, false) } }
        loaded.clear()
        replaced.clear()
    }
}
