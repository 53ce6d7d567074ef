/*
 * Registers the mappers as Koin singletons that are created lazily, not at start.
 */
package ru.altavan.app.mappers

import org.koin.dsl.module

class MappersModule {

    val module = module(createdAtStart = false) {
        single { MapMapper }
        single { RentMapper() }
        single { SurveyMapper() }
    }
}
