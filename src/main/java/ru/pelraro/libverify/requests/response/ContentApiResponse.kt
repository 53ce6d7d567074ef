/*
 * Response carrying content as a nullable stream, with its eTag and a flag for cache-sourced
 * loads.
 */
package ru.pelraro.libverify.requests.response

import java.io.InputStream

import content.ContentData

import ru.pelraro.verify.core.requests.response.ResponseBase

public class ContentApiResponse : ResponseBase<ContentData>() {
    public var content: InputStream? = null
    public var eTag: String = ""
    public var isLoadedFromCache: Boolean = false
}
