/*
 * Acts as a factory function. Each invoke constructs a new AnalyticsNetworkClient from the
 * dependency container, reading each shared dependency's value when invoke is called, not when the
 * provider is created.
 */
package ru.telvolin.analytics.sdk2

internal class HttpClientProvider(private val dependencies: AnalyticsDependencies) :
    () -> AnalyticsNetworkClient {
    override fun invoke(): AnalyticsNetworkClient = AnalyticsNetworkClient(
        policyRepository = dependencies.getPolicyRepository(),
        clientConfig = dependencies.sharedDependencies.clientConfig.value,
        sslSocketFactory = dependencies.sharedDependencies.customSSLSocketFactory.value,
        storageClient = dependencies.sharedDependencies.storageHttpClient.value,
        reportClient = dependencies.sharedDependencies.reportHttpClient.value,
        cehClient = dependencies.sharedDependencies.cehHttpClient.value,
        requestHandler = dependencies.requestHandler.value
    )
}
