/*
 * Failure result of a link preview request: it always carries the throwable, and its preview
 * defaults to null.
 */
package ru.minezo.linkpreview.core.request

import ru.minezo.linkpreview.core.LinkPreview

data class LinkPreviewResultError(
    override val preview: LinkPreview? = null,
    val throwable: Throwable,
) : LinkPreviewResult
