/*
 * Success result of a link preview request, whose preview is never null and which carries a
 * fromMemoryCache flag.
 */
package ru.minezo.linkpreview.core.request

import ru.minezo.linkpreview.core.LinkPreview

data class LinkPreviewResultSuccess(
    override val preview: LinkPreview,
    val fromMemoryCache: Boolean,
) : LinkPreviewResult
