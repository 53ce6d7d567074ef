package ru.altavan.app.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Builds a Koin module holder named by its class and reads its module. App and [KoinModules]
 * name the holders rather than import them, since many holders come into the build only as the
 * screens and data layers they bind do; a holder that is not there yields no module, and Koin
 * then reports the definitions it would have given when they are asked for.
 */
object ModuleHolders {

    /**
     * The module of holder [className] built with [args]: the constructor is the one whose
     * parameters take [args], the module the holder's one getter that returns a [Module].
     * Null when the class is not in the build.
     */
    fun module(className: String, vararg args: Any): Module? {
        val type = try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return null
        }
        val constructor = type.constructors.firstOrNull { constructor ->
            constructor.parameterTypes.size == args.size &&
                constructor.parameterTypes.indices.all { boxed(constructor.parameterTypes[it]).isInstance(args[it]) }
        } ?: error("$className has no constructor taking ${args.map { it.javaClass.simpleName }}")
        val holder = constructor.newInstance(*args)
        val getters = type.methods.filter {
            it.parameterTypes.isEmpty() && Module::class.java.isAssignableFrom(it.returnType)
        }
        val getter = getters.singleOrNull() ?: error("$className has ${getters.size} module getters, not one")
        return getter.invoke(holder) as Module
    }

    /**
     * The module that object [objectName], a module declaration (Module.() -> Unit), fills in.
     * Null when the object is not in the build.
     */
    @Suppress("UNCHECKED_CAST")
    fun declaration(objectName: String): Module? {
        val type = try {
            Class.forName(objectName)
        } catch (e: ClassNotFoundException) {
            return null
        }
        val declaration = type.getField("INSTANCE").get(null) as Module.() -> Unit
        return module(moduleDeclaration = declaration)
    }

    private fun boxed(type: Class<*>): Class<*> = when (type) {
        Int::class.javaPrimitiveType -> Int::class.javaObjectType
        Long::class.javaPrimitiveType -> Long::class.javaObjectType
        Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType
        else -> type
    }
}
