/*
 * Runs the real loader against a local TestPages server with its own LinkPreviewCache, so entries
 * never reach the shared default cache. Covers Open Graph parsing, the fallbacks to <title> and
 * meta name=description, the memory cache under both policies, and failures returned as errors.
 * load wraps execute in runBlocking, so each assertion sees a finished result.
 */
package ru.minezo.linkpreview.core

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.minezo.linkpreview.TestPages
import ru.minezo.linkpreview.core.memory.LinkPreviewCache
import ru.minezo.linkpreview.core.request.CachePolicy
import ru.minezo.linkpreview.core.request.LinkPreviewRequest
import ru.minezo.linkpreview.core.request.LinkPreviewResultSuccess
import ru.minezo.linkpreview.core.request.isError
import ru.minezo.linkpreview.core.request.isSuccess

class LinkPreviewLoaderTest {

    private val pages = TestPages(
        mapOf(
            "/og" to """<title>Plain</title><meta property="og:title" content="OG title">
                <meta property="og:description" content="OG text"><meta property="og:image" content="/img.png">""",
            "/plain" to """<title>Plain title</title><meta name="description" content="Plain text">""",
        )
    )

    private val loader = LinkPreviewLoader.Builder().memoryCache(LinkPreviewCache.Builder().build()).build()

    @After
    fun stop() = pages.close()

    private fun load(url: String, policy: CachePolicy = CachePolicy.ENABLED) = runBlocking {
        loader.execute(LinkPreviewRequest.Builder(url).memoryCachePolicy(policy).build())
    }

    @Test
    fun readsOpenGraphTags() {
        val result = load(pages.url("/og"))
        assertTrue(result.isSuccess() && !result.isError())
        // The relative og:image /img.png comes back absolute on the same server.
        assertEquals(LinkPreview(pages.url("/og"), "OG title", "OG text", pages.url("/img.png")), result.preview)
    }

    @Test
    fun fallsBackToTitleAndMetaDescription() {
        // The page has no og:image tag, so imageUrl is null.
        assertEquals(LinkPreview(pages.url("/plain"), "Plain title", "Plain text", null), load(pages.url("/plain")).preview)
    }

    @Test
    fun secondLoadComesFromMemoryUnlessDisabled() {
        val url = pages.url("/plain")
        assertFalse((load(url) as LinkPreviewResultSuccess).fromMemoryCache)
        assertTrue((load(url) as LinkPreviewResultSuccess).fromMemoryCache)
        // Still 1 because the second load was served from memory without a request.
        assertEquals(1, pages.hits.get())
        assertFalse((load(url, CachePolicy.DISABLED) as LinkPreviewResultSuccess).fromMemoryCache)
        // DISABLED skips the cache read, so the server is hit again.
        assertEquals(2, pages.hits.get())
    }

    @Test
    fun failuresBecomeErrors() {
        // /missing answers 404 and an empty URL cannot be fetched. Both must come back as errors,
        // not exceptions.
        for (url in listOf(pages.url("/missing"), "")) {
            val result = load(url)
            assertTrue(result.isError() && !result.isSuccess())
        }
    }
}
