package ru.altavan.app.data.api.service

/**
 * Feature-flag service of the older data layer; ApiFactory maps it to serverUrl + /flagr/api/v1/.
 * Nothing of this layer calls an endpoint of it yet.
 */
interface FlagrService
