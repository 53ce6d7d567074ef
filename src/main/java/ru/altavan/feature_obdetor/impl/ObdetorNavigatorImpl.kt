package ru.altavan.feature_obdetor.impl

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import payment3.PaymentLauncher
import entity.ObdetorArgument

/**
 * Реализация навигации для модуля платежей через Obdetor.
 */
internal class ObdetorNavigatorImpl(
    private val configurationRepository: FlagrSettings,
) : PaymentLauncher {

    /**
     * Производит навигацию к фрагменту [ObdetorContainerFragment],
     * передавая аргументы для платежа и добавляя транзакцию в back stack.
     *
     * @param fragmentManager Менеджер фрагментов.
     * @param obdetorArgument Аргументы для инициализации платежа.
     */
    override fun launch(fragmentManager: FragmentManager, obdetorArgument: ObdetorArgument) {
        val fragment = ObdetorContainerFragment.newInstance(obdetorArgument)
        // This replaces whatever is in the container whose id is
        // configurationRepository.percentage. The back stack entry lets Back restore that content.
        // commit() schedules the transaction, so it may run after launch returns.
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                fragment,
                null
            )
            .addToBackStack(null)
            .commit()
    }
}
