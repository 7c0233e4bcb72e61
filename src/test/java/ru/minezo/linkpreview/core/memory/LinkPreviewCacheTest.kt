/*
 * Checks eviction order and remove on a two-entry LinkPreviewCache. filled puts a and b, reads a,
 * then puts c, so the key that gets evicted shows which order the cache keeps.
 */
package ru.minezo.linkpreview.core.memory

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.minezo.linkpreview.core.LinkPreview

class LinkPreviewCacheTest {

    // Puts a and b, reads a, then puts c into a cache of two.
    private fun filled(accessOrder: Boolean) =
        LinkPreviewCache.Builder().accessOrder(accessOrder).maxCacheElements(2).build().apply {
            for (key in listOf("a", "b")) set(key, LinkPreview(key, null, null, null))
            get("a")
            set("c", LinkPreview("c", null, null, null))
        }

    @Test
    fun evictsLeastRecentlyReadInAccessOrder() {
        // Reading a made b the least recently used entry, so b is the one evicted.
        assertEquals(setOf("a", "c"), filled(accessOrder = true).keys)
    }

    @Test
    fun evictsOldestInsertedInInsertionOrder() {
        // Insertion order ignores the read, so a, inserted first, is evicted.
        assertEquals(setOf("b", "c"), filled(accessOrder = false).keys)
    }

    @Test
    fun removeTellsWhetherTheKeyWasThere() {
        val cache = filled(accessOrder = true)
        // b was already evicted by filled, so remove reports false.
        assertFalse(cache.remove("b"))
        assertTrue(cache.remove("a"))
    }
}
