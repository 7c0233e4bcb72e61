/*
 * Holds the load state of one preview and drives it from Compose. rememberLinkPreviewState keeps a
 * state value keyed on request, loader and scope, and a DisposableEffect launches loader.execute
 * in the scope, moving the value from Idle to Loading and then to Success or Error. When any key
 * changes, the old job is cancelled and a fresh Idle value is remembered before the new load
 * starts.
 */
package ru.minezo.linkpreview.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.minezo.linkpreview.core.LinkPreviewLoader
import ru.minezo.linkpreview.core.request.LinkPreviewRequest
import ru.minezo.linkpreview.core.request.LinkPreviewResultError
import ru.minezo.linkpreview.core.request.LinkPreviewResultSuccess

public sealed interface LinkPreviewState {

    public data object Idle : LinkPreviewState

    public data object Loading : LinkPreviewState

    public data class Success(val result: LinkPreviewResultSuccess) : LinkPreviewState

    public data class Error(val result: LinkPreviewResultError) : LinkPreviewState
}

/**
 * Starts [request] in [scope] with [loader] and returns its current state. Stays [LinkPreviewState.Idle]
 * while either of them is null.
 */
@Composable
fun rememberLinkPreviewState(
    request: LinkPreviewRequest,
    loader: LinkPreviewLoader?,
    scope: CoroutineScope?,
): LinkPreviewState {
    // Keyed on the same three values as the effect, so a new request starts from Idle instead of
    // showing the previous result.
    var state by remember(request, loader, scope) { mutableStateOf<LinkPreviewState>(LinkPreviewState.Idle) }
    DisposableEffect(request, loader, scope) {
        val job = if (loader != null && scope != null) {
            scope.launch {
                state = LinkPreviewState.Loading
                state = when (val result = loader.execute(request)) {
                    is LinkPreviewResultSuccess -> LinkPreviewState.Success(result)
                    is LinkPreviewResultError -> LinkPreviewState.Error(result)
                }
            }
        } else {
            null
        }
        // Cancels the running load when a key changes or the call leaves composition, so an old
        // load stops instead of finishing unseen.
        onDispose { job?.cancel() }
    }
    return state
}
