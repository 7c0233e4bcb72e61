/*
 * Defines a string-keyed store of LinkPreview values and a fluent Builder that collects capacity,
 * load factor, ordering and a size limit, then hands all four to RealLinkPreviewCache in build().
 * The companion's default instance is built on first access from the Builder's starting values.
 */
package ru.minezo.linkpreview.core.memory

import ru.minezo.linkpreview.core.LinkPreview

public interface LinkPreviewCache {

    public val keys: Set<String>

    public operator fun get(key: String): LinkPreview?

    public operator fun set(key: String, value: LinkPreview)

    public fun remove(key: String): Boolean

    public fun clear()

    public class Builder {

        private var initialCapacity = 16

        private var loadFactor = 0.75f

        // When true, reads move an entry to the newest position, so the entry evicted at the limit
        // is the least recently used rather than the first inserted.
        private var accessOrder = true

        // Example: with 100, setting a 101st distinct key evicts one entry, leaving 100.
        private var maxCacheElements = 100

        public fun initialCapacity(size: Int): Builder {
            this.initialCapacity = size
            return this
        }

        public fun loadFactor(factor: Float): Builder {
            this.loadFactor = factor
            return this
        }

        public fun accessOrder(accessOrder: Boolean): Builder {
            this.accessOrder = accessOrder
            return this
        }

        public fun maxCacheElements(elements: Int): Builder {
            this.maxCacheElements = elements
            return this
        }

        public fun build(): LinkPreviewCache {
            return RealLinkPreviewCache(initialCapacity, loadFactor, accessOrder, maxCacheElements)
        }
    }

    public companion object {

        public val default: LinkPreviewCache by lazy { Builder().build() }
    }
}
