/*
 * Flattens a module tree into one ordered set and raises failures for duplicate definitions.
 */
package di.module

import di.instance.InstanceFactory
import sdk.errors.SdkFailure

/**
 * Flatten the given modules and all their submodules into one set.
 */
internal fun flattenModules(modules: List<Module>): Set<Module> {
    // LinkedHashSet keeps first-seen order and drops modules equal by key; modules [A, B] with A
    // having submodule C give A, C, B.
    val flattenList = LinkedHashSet<Module>()
    collectModules(modules, flattenList)
    return flattenList
}

private fun collectModules(modules: List<Module>, flattenList: MutableSet<Module>) {
    modules.forEach { module ->
        flattenList.add(module)
        // Recursion still descends into a module's submodules even when that module was already in
        // the set.
        collectModules(module.submodules, flattenList)
    }
}

@PublishedApi
internal fun throwDuplicateDefinition(
    factory: InstanceFactory<*>,
    mapping: String,
) {
    throw SdkFailure("Already existing definition for ${factory.beanDefinition} at $mapping")
}
