/*
 * Registers one Koin singleton CardInteractor, taking the cards and places repositories from the
 * container and the Android application.
 */
package cards.di

import org.koin.android.ext.koin.androidApplication
import ru.altavan.base_cards.CardInteractor

class CardsModule {

    val module = org.koin.dsl.module {
        // Интерактор для карт
        single {
            CardInteractor(
                cardsRepository = get(),
                application = androidApplication(),
                placesRepository = get()
            )
        }
    }

}
