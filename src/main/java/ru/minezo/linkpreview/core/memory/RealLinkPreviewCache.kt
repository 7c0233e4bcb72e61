/*
 * Implements LinkPreviewCache by forwarding each call to a private LinkedHashMap subclass. After a
 * put that pushes the size past maxCacheElements, that subclass drops its eldest entry.
 */
package ru.minezo.linkpreview.core.memory

import ru.minezo.linkpreview.core.LinkPreview

internal class RealLinkPreviewCache(
    initialCapacity: Int,
    loadFactor: Float,
    accessOrder: Boolean,
    maxCacheElements: Int
) : LinkPreviewCache {

    private val cache = CacheMap(initialCapacity, loadFactor, accessOrder, maxCacheElements)

    /**
     * This is the map's live key view, so it reflects later changes.
     */
    override val keys: Set<String> get() = cache.keys

    override fun get(key: String): LinkPreview? {
        return cache[key]
    }

    override fun set(key: String, value: LinkPreview) {
        cache[key] = value
    }

    override fun remove(key: String): Boolean {
        // The map's remove returns the previous value, so an absent key yields false.
        return cache.remove(key) != null
    }

    override fun clear() {
        cache.clear()
    }

    private class CacheMap(
        initialCapacity: Int,
        loadFactor: Float,
        accessOrder: Boolean,
        private val maxCacheElements: Int
    ) : LinkedHashMap<String, LinkPreview>(initialCapacity, loadFactor, accessOrder) {

        // Drops the eldest entry once the map grows beyond the configured limit.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, LinkPreview>): Boolean {
            // Checked after each insertion: with a limit of 2, adding a third key makes size 3, so
            // one entry is removed and 2 remain.
            return size > maxCacheElements
        }
    }
}
