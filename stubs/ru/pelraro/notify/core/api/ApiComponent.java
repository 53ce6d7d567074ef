// Stand-in for the notify-core SDK (ru.pelraro.notify.core.api.ApiComponent): the SDK's dependency graph, giving its ApiManager.
package ru.pelraro.notify.core.api;

public interface ApiComponent {
    ApiManager get();
}
