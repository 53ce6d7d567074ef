/*
 * Holds one dependency-injection module's registrations: instance factories keyed by a mapping
 * string, a set of single-instance factories, scope keys and submodules. registerFactory derives
 * the mapping from the bean definition and stores the factory through putFactory. Equality and
 * hashing depend only on a key taken at construction.
 */
package di.module

import app.keys.Key
import app.modes.LazyModes
import di.definition.mappingKey
import di.instance.InstanceFactory
import di.instance.SingleInstanceFactory

internal class Module(val _createdAtStart: Boolean = false) {

    /**
     * equals and hashCode read only this key, not the registered factories, so adding factories
     * never changes the module's place in a hash set.
     */
    private val key = LazyModes.LazyMode.newKey()

    var singleFactories = HashSet<SingleInstanceFactory<*>>()
        private set
    val mappedFactories = HashMap<String, InstanceFactory<*>>()
    val scopes = HashSet<Key>()
    val submodules: List<Module> = ArrayList()

    fun registerFactory(instanceFactory: InstanceFactory<*>) {
        val bean = instanceFactory.beanDefinition
        // The mapping is built from name, class and scope, so definitions differing only by name
        // or scope get separate entries.
        val mapping = mappingKey(bean.name, bean.clazz, bean.scope)
        putFactory(mapping, instanceFactory)
    }

    fun addSingleFactory(instanceFactory: SingleInstanceFactory<*>) {
        singleFactories.add(instanceFactory)
    }

    @PublishedApi
    internal fun putFactory(mapping: String, factory: InstanceFactory<*>) {
        // HashMap assignment replaces any factory already stored under the same mapping without
        // reporting it.
        mappedFactories[mapping] = factory
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Module && key == other.key
    }

    override fun hashCode(): Int = key.hashCode()
}
