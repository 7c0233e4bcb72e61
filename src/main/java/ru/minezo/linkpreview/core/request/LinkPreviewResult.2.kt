package ru.minezo.linkpreview.core.request

/**
 * A pure type check, so results of any other type are neither success nor error.
 */
fun LinkPreviewResult.isSuccess() = this is LinkPreviewResultSuccess

fun LinkPreviewResult.isError() = this is LinkPreviewResultError
