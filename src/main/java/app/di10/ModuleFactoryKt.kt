/*
 * Creates a Koin Module, runs the declaration block on it and returns it.
 */
package app.di10

import org.koin.core.module.Module

 fun createModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: Module.() -> Unit,
): Module {
    val module = Module(createdAtStart = createdAtStart)
    moduleDeclaration(module)
    return module
}
