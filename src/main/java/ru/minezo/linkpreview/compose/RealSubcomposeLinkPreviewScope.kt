/*
 * Implements SubcomposeLinkPreviewScope by holding the state, loader and scope values and
 * forwarding every BoxScope call, such as align, to componentScope.
 */
package ru.minezo.linkpreview.compose

import androidx.compose.foundation.layout.BoxScope
import kotlinx.coroutines.CoroutineScope
import ru.minezo.linkpreview.core.LinkPreviewLoader

internal class RealSubcomposeLinkPreviewScope(
    componentScope: BoxScope,
    override val state: LinkPreviewState,
    override val loader: LinkPreviewLoader?,
    override val scope: CoroutineScope?,
) : SubcomposeLinkPreviewScope, BoxScope by componentScope
