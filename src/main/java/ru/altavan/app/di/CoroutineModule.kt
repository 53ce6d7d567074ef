/*
 * Registers in Koin four shared BasePipeline instances, one per element type, and one shared
 * CoroutineScope bound to the main dispatcher.
 */
package ru.altavan.app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.ui.main.daily.data.CityPipelineModel

class CoroutineModule {

    val module: Module = module {
        // Each pipeline needs its own named qualifier because erased generics make all
        // BasePipeline bindings look alike to Koin; injectors must request the matching name.
        single<BasePipeline<Pair<String, Int>>>(named("PipelineStringInt")) {
            BasePipeline()
        }
        single<BasePipeline<String>>(named("PipelineString")) {
            BasePipeline()
        }
        single<BasePipeline<Pair<String, CityPipelineModel>>>(named("PipelineStringCityModel")) {
            BasePipeline()
        }
        single<BasePipeline<Pair<String, String>>>(named("PipelineStringString")) {
            BasePipeline()
        }


        // Registered without a qualifier, so this one scope is what any unnamed CoroutineScope
        // request receives.
        single<CoroutineScope> {
            CancelableCoroutineScope(Dispatchers.Main)
        }
    }
}
