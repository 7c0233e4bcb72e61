/*
 * Builds the loader and request that the Compose layer passes on, each remembered so recomposition
 * reuses the same instance. The request is rebuilt only when url, memoryCachePolicy or
 * requestBuilder changes, and since LinkPreviewRequest is a data class, an equal rebuilt value
 * does not restart a load keyed on it.
 */
package ru.minezo.linkpreview.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.minezo.linkpreview.core.LinkPreviewLoader
import ru.minezo.linkpreview.core.request.CachePolicy
import ru.minezo.linkpreview.core.request.LinkPreviewRequest

/**
 * A loader over the shared [ru.minezo.linkpreview.core.memory.LinkPreviewCache.default].
 */
@Composable
fun rememberLinkPreviewLoader(): LinkPreviewLoader {
    // No keys, so one loader lives as long as this call site stays in composition.
    return remember { LinkPreviewLoader.Builder().build() }
}

/**
 * A null [memoryCachePolicy] keeps the request's default; [requestBuilder] is applied last.
 */
@Composable
fun rememberLinkPreviewRequest(
    url: String,
    memoryCachePolicy: CachePolicy?,
    requestBuilder: (LinkPreviewRequest.Builder.() -> Unit)?,
): LinkPreviewRequest {
    return remember(url, memoryCachePolicy, requestBuilder) {
        val builder = LinkPreviewRequest.Builder(url)
        if (memoryCachePolicy != null) builder.memoryCachePolicy(memoryCachePolicy)
        // Runs after the policy is set, so a url or memoryCachePolicy call inside it overrides the
        // arguments.
        requestBuilder?.invoke(builder)
        builder.build()
    }
}
