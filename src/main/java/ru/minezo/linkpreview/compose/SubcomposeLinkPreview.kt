/*
 * Six SubcomposeLinkPreview overloads funnel into the last one, which lays the content out in a
 * Box. The url overloads remember a request from the url, cache policy and builder and pass it on.
 * The request overloads remember a LinkPreviewState from that request, the loader and the scope.
 * The four-slot overloads wrap success, failure, loading and idle in one content lambda that picks
 * a slot by the state's subtype, so each slot receives an already narrowed state.
 */
package ru.minezo.linkpreview.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import ru.minezo.linkpreview.core.LinkPreviewLoader
import ru.minezo.linkpreview.core.request.CachePolicy
import ru.minezo.linkpreview.core.request.LinkPreviewRequest

/**
 * Constructor function for [SubcomposeLinkPreview] content block, which helps with state filtering.
 */
@Composable
fun SubcomposeLinkPreview(
    url: String,
    modifier: Modifier = Modifier,
    memoryCachePolicy: CachePolicy? = CachePolicy.ENABLED,
    requestBuilder: (LinkPreviewRequest.Builder.() -> Unit)? = null,
    loader: LinkPreviewLoader? = rememberLinkPreviewLoader(),
    scope: CoroutineScope? = rememberCoroutineScope(),
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    success: @Composable LinkPreviewState.Success.() -> Unit,
    failure: @Composable LinkPreviewState.Error.() -> Unit,
    loading: @Composable LinkPreviewState.Loading.() -> Unit,
    idle: @Composable LinkPreviewState.Idle.() -> Unit,
) {
    // Only the request is built here; loading, layout and slot dispatch all happen in the
    // request-based slot overload.
    SubcomposeLinkPreview(
        request = rememberLinkPreviewRequest(
            url = url,
            memoryCachePolicy = memoryCachePolicy,
            requestBuilder = requestBuilder
        ),
        modifier = modifier,
        loader = loader,
        scope = scope,
        contentAlignment = contentAlignment,
        propagateMinConstraints = propagateMinConstraints,
        success = success,
        failure = failure,
        loading = loading,
        idle = idle,
    )
}

/**
 * Constructor function for [SubcomposeLinkPreview] content block, which helps with state filtering.
 */
@Composable
fun SubcomposeLinkPreview(
    request: LinkPreviewRequest,
    modifier: Modifier = Modifier,
    loader: LinkPreviewLoader? = rememberLinkPreviewLoader(),
    scope: CoroutineScope? = rememberCoroutineScope(),
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    success: @Composable LinkPreviewState.Success.() -> Unit,
    failure: @Composable LinkPreviewState.Error.() -> Unit,
    loading: @Composable LinkPreviewState.Loading.() -> Unit,
    idle: @Composable LinkPreviewState.Idle.() -> Unit,
) {
    // Reuses the request-based content overload, so the state is remembered once there and this
    // lambda reads it back from the scope.
    SubcomposeLinkPreview(
        request = request,
        modifier = modifier,
        loader = loader,
        scope = scope,
        contentAlignment = contentAlignment,
        propagateMinConstraints = propagateMinConstraints
    ) {
        // `state` is a property of the scope, so it is copied into a local first; the smart cast
        // then holds, and every branch gets the same snapshot it matched on.
        when (val s = state) {
            is LinkPreviewState.Success -> success(s)
            is LinkPreviewState.Error -> failure(s)
            is LinkPreviewState.Loading -> loading(s)
            is LinkPreviewState.Idle -> idle(s)
        }
    }
}

/**
 * Constructor function for [SubcomposeLinkPreview] content block, which provides a wide range of request builder options and bare request state.
 */
@Composable
fun SubcomposeLinkPreview(
    url: String,
    modifier: Modifier = Modifier,
    memoryCachePolicy: CachePolicy? = CachePolicy.ENABLED,
    requestBuilder: (LinkPreviewRequest.Builder.() -> Unit)? = null,
    loader: LinkPreviewLoader? = rememberLinkPreviewLoader(),
    scope: CoroutineScope? = rememberCoroutineScope(),
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable SubcomposeLinkPreviewScope.() -> Unit,
) {
    // Same request building as the slot variant, but the caller's content lambda is passed through
    // unchanged, with no per-state dispatch.
    SubcomposeLinkPreview(
        request = rememberLinkPreviewRequest(
            url = url,
            memoryCachePolicy = memoryCachePolicy,
            requestBuilder = requestBuilder
        ),
        modifier = modifier,
        loader = loader,
        scope = scope,
        contentAlignment = contentAlignment,
        propagateMinConstraints = propagateMinConstraints,
        content = content
    )
}

/**
 * Loads the preview state for [request] and passes it to [content] through a [SubcomposeLinkPreviewScope].
 */
@Composable
fun SubcomposeLinkPreview(
    request: LinkPreviewRequest,
    modifier: Modifier = Modifier,
    loader: LinkPreviewLoader? = rememberLinkPreviewLoader(),
    scope: CoroutineScope? = rememberCoroutineScope(),
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable SubcomposeLinkPreviewScope.() -> Unit,
) {
    // The same loader and scope go both into rememberLinkPreviewState and onward to the layout.
    // With the defaults, the loader that loads the state is the same instance the content scope
    // exposes.
    SubcomposeLinkPreview(
        state = rememberLinkPreviewState(
            request = request,
            loader = loader,
            scope = scope
        ),
        modifier = modifier,
        loader = loader,
        scope = scope,
        contentAlignment = contentAlignment,
        propagateMinConstraints = propagateMinConstraints,
        content = content
    )
}

/**
 * Constructor function for [SubcomposeLinkPreview] content block, which helps with state filtering.
 */
@Composable
fun SubcomposeLinkPreview(
    state: LinkPreviewState,
    modifier: Modifier = Modifier,
    loader: LinkPreviewLoader? = rememberLinkPreviewLoader(),
    scope: CoroutineScope? = rememberCoroutineScope(),
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    success: @Composable LinkPreviewState.Success.() -> Unit,
    failure: @Composable LinkPreviewState.Error.() -> Unit,
    loading: @Composable LinkPreviewState.Loading.() -> Unit,
    idle: @Composable LinkPreviewState.Idle.() -> Unit,
) {
    // The state already exists here, so nothing is remembered or loaded; the slots only choose
    // what to draw for it.
    SubcomposeLinkPreview(
        state = state,
        modifier = modifier,
        loader = loader,
        scope = scope,
        contentAlignment = contentAlignment,
        propagateMinConstraints = propagateMinConstraints
    ) {
        when (state) {
            is LinkPreviewState.Success -> success(state)
            is LinkPreviewState.Error -> failure(state)
            is LinkPreviewState.Loading -> loading(state)
            is LinkPreviewState.Idle -> idle(state)
        }
    }
}

/**
 * Lays out [content] in a [Box], giving it a [SubcomposeLinkPreviewScope] over [state].
 */
@Composable
fun SubcomposeLinkPreview(
    state: LinkPreviewState,
    modifier: Modifier = Modifier,
    loader: LinkPreviewLoader? = rememberLinkPreviewLoader(),
    scope: CoroutineScope? = rememberCoroutineScope(),
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable SubcomposeLinkPreviewScope.() -> Unit,
) {
    // Arguments go to Box by position as modifier, alignment and propagateMinConstraints.
    // Reordering them here would mismatch types or flags.
    Box(modifier, contentAlignment, propagateMinConstraints) {
        // The scope object is created anew each time this Box content recomposes and is not
        // remembered. It carries the BoxScope as componentScope along with the state, loader and
        // coroutine scope.
        content(
            RealSubcomposeLinkPreviewScope(
                componentScope = this,
                state = state,
                loader = loader,
                scope = scope
            )
        )
    }
}
