/*
 * Models a request outcome that may carry a preview, with checks for its success and error
 * variants.
 */
package ru.minezo.linkpreview.core.request

import ru.minezo.linkpreview.core.LinkPreview

public sealed interface LinkPreviewResult {

    public val preview: LinkPreview?
}

fun LinkPreviewResult.isSuccess() = this is LinkPreviewResultSuccess

fun LinkPreviewResult.isError() = this is LinkPreviewResultError
