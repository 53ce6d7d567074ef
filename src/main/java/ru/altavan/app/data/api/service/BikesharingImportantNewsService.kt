package ru.altavan.app.data.api.service

/**
 * Important-news service of the older data layer; ApiFactory maps it to R.string.important_new_url.
 * Its endpoints are those NewsRepositoryImpl calls, added as that file comes in.
 */
interface BikesharingImportantNewsService
