/*
 * Extension functions that add extra type bindings to the definition held by a DefinitionRegistrar
 * and register that same factory in its module under a key for each added class.
 */
package app.di10

import definition.DefinitionRegistrar
import definition.definitionKey
import kotlin.reflect.KClass

/**
 * The key pairs clazz with the definition's own qualifier and scope qualifier, so the new binding
 * keeps them.
 */
fun <S : Any> DefinitionRegistrar<out S>.bindClass(
    clazz: KClass<S>
): DefinitionRegistrar<out S>
{
    // добавляем биндинг
    factory.definition
        .bindings = (
        factory.definition.bindings + clazz
    )

    // регистрируем дефинишн для биндинга
    module.register(
        definitionKey(
            clazz,
            factory.definition.qualifier,
            factory.definition.scopeQualifier,
        ),
        factory
    )

    // Returns the receiver so calls can be chained.
    return this
}


/**
 * Works like bindClass for several classes; an empty array adds no binding and registers nothing.
 */
fun DefinitionRegistrar<*>.bindClasses(
    classes: Array<KClass<*>>
): DefinitionRegistrar<*>
{
    // добавляем биндинг

    factory.definition
        .bindings = (
        factory.definition.bindings + classes
    )

    // регистрируем дефинишн для биндинга
    classes.forEach { clazz ->
        module.register(
            definitionKey(
                clazz, factory.definition.qualifier, factory.definition.scopeQualifier,
            ), factory
        )
    }

    return this
}
