/*
 * Describes one preview load as a URL and a memory cache policy. Its mutable builder defaults the
 * policy to ENABLED, like the constructor, and each build call makes a value from the builder's
 * current fields.
 */
package ru.minezo.linkpreview.core.request

/**
 * Equal requests are equal values, so an equal request does not load again.
 */
public data class LinkPreviewRequest(
    val url: String,
    val memoryCachePolicy: CachePolicy = CachePolicy.ENABLED,
) {

    public class Builder(private var url: String) {

        private var memoryCachePolicy = CachePolicy.ENABLED

        public fun url(url: String): Builder {
            this.url = url
            return this
        }

        public fun memoryCachePolicy(policy: CachePolicy): Builder {
            this.memoryCachePolicy = policy
            return this
        }

        public fun build(): LinkPreviewRequest {
            return LinkPreviewRequest(url, memoryCachePolicy)
        }
    }
}
