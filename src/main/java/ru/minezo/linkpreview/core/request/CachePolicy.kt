package ru.minezo.linkpreview.core.request

/**
 * Whether the memory cache is read and written for a request.
 */
public enum class CachePolicy {
    ENABLED,
    DISABLED,
}
