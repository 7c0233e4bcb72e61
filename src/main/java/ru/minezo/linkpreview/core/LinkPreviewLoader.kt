/*
 * Defines the loader contract, one suspending execute per request returning a LinkPreviewResult,
 * and a builder that creates a RealLinkPreviewLoader. The builder uses the shared
 * LinkPreviewCache.default unless memoryCache replaces it.
 */
package ru.minezo.linkpreview.core

import ru.minezo.linkpreview.core.memory.LinkPreviewCache
import ru.minezo.linkpreview.core.request.LinkPreviewRequest
import ru.minezo.linkpreview.core.request.LinkPreviewResult

public interface LinkPreviewLoader {

    public suspend fun execute(request: LinkPreviewRequest): LinkPreviewResult

    public class Builder {

        private var memoryCache = LinkPreviewCache.default

        public fun memoryCache(cache: LinkPreviewCache): Builder {
            this.memoryCache = cache
            return this
        }

        public fun build(): LinkPreviewLoader {
            return RealLinkPreviewLoader(memoryCache)
        }
    }
}
