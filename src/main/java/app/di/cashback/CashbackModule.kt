/*
 * Registers the cashback repository in Koin. Its implementation is built from the authorized
 * session's HTTP client, the auth repository as endpoint resolver, the flag config repository and
 * the IO dispatcher.
 */
package app.di.cashback

import app.auth2.AuthRepository
import app.auth2.AuthState
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_mts_cashback.impl.MtsCashbackRepositoryImpl
import cashback.MtsCashbackRepository
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import kotlinx.coroutines.Dispatchers

class CashbackModule {
	private val module: Module = module {
		// The definition is single, so the repository is created once, on first request, and
		// shared afterwards together with the HTTP client it took from the Authorized state.
		single<MtsCashbackRepository> { params -> buildCashbackRepository(this, params) }
	}

	@Suppress("UNUSED_PARAMETER")
	private fun buildCashbackRepository(
		scope: Scope,
		params: ParametersHolder,
	): MtsCashbackRepository = MtsCashbackRepositoryImpl(
		httpClient = scope.get<AuthState.Authorized>(AuthState.Authorized::class, null, null).httpClient,
		endpointResolver = scope.get<AuthRepository>(AuthRepository::class, null, null),
		dispatcher = Dispatchers.IO,
		flagrConfigRepository = scope.get<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
	)

	fun getModule(): Module = module
}
