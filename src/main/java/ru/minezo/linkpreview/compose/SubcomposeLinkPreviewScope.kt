/*
 * Receiver for subcompose content: a BoxScope that also exposes the current state and the loader
 * and scope behind it.
 */
package ru.minezo.linkpreview.compose

import androidx.compose.foundation.layout.BoxScope
import kotlinx.coroutines.CoroutineScope
import ru.minezo.linkpreview.core.LinkPreviewLoader

public interface SubcomposeLinkPreviewScope : BoxScope {

    public val state: LinkPreviewState

    public val loader: LinkPreviewLoader?

    public val scope: CoroutineScope?
}
