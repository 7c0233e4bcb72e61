/*
 * Loads a preview by reading the memory cache when the policy is ENABLED, and otherwise by
 * fetching the page with Jsoup and building a LinkPreview from its Open Graph meta tags, with
 * plain fallbacks. A fresh preview is stored under the same URL only under ENABLED, so DISABLED
 * neither reads nor writes the cache. Every failure except cancellation comes back as
 * LinkPreviewResultError and is not thrown.
 */
package ru.minezo.linkpreview.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import ru.minezo.linkpreview.core.memory.LinkPreviewCache
import ru.minezo.linkpreview.core.request.CachePolicy
import ru.minezo.linkpreview.core.request.LinkPreviewRequest
import ru.minezo.linkpreview.core.request.LinkPreviewResult
import ru.minezo.linkpreview.core.request.LinkPreviewResultError
import ru.minezo.linkpreview.core.request.LinkPreviewResultSuccess

internal class RealLinkPreviewLoader(
    private val memoryCache: LinkPreviewCache
) : LinkPreviewLoader {

    override suspend fun execute(request: LinkPreviewRequest): LinkPreviewResult {
        val useCache = request.memoryCachePolicy == CachePolicy.ENABLED
        if (useCache) {
            memoryCache[request.url]?.let { return LinkPreviewResultSuccess(it, fromMemoryCache = true) }
        }
        return try {
            // Only the fetch leaves the caller's thread; the cache is touched where execute runs.
            val document = withContext(Dispatchers.IO) { Jsoup.connect(request.url).get() }
            val preview = LinkPreview(
                url = request.url,
                title = document.meta("og:title") ?: document.title().ifEmpty { null },
                description = document.meta("og:description") ?: document.meta("description", "name"),
                imageUrl = document.selectFirst("meta[property=og:image]")?.absUrl("content")?.ifEmpty { null },
            )
            if (useCache) memoryCache[request.url] = preview
            LinkPreviewResultSuccess(preview, fromMemoryCache = false)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller's job is not reported as an error result.
            throw e
        } catch (e: Exception) {
            LinkPreviewResultError(throwable = e)
        }
    }

    /**
     * Reads content from the first meta tag whose attribute equals key. A missing tag or empty
     * content gives null.
     */
    private fun Document.meta(key: String, attribute: String = "property"): String? {
        return selectFirst("meta[$attribute=$key]")?.attr("content")?.ifEmpty { null }
    }
}
