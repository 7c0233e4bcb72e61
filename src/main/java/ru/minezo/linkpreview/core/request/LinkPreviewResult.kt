package ru.minezo.linkpreview.core.request

import ru.minezo.linkpreview.core.LinkPreview

public sealed interface LinkPreviewResult {

    /**
     * Nullable, so each result may carry no preview.
     */
    public val preview: LinkPreview?
}
