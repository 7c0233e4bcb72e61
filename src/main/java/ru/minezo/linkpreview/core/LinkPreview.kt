package ru.minezo.linkpreview.core

/**
 * The preview of one page. Only [url] is always known.
 */
data class LinkPreview(
    val url: String,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
)
