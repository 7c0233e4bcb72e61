/*
 * Desktop demo that opens one Compose window and stacks a SubcomposeLinkPreview for each
 * command-line URL in a column. It passes only the URL and the four slots, so each preview loads
 * with whatever loader SubcomposeLinkPreview supplies. The success slot prints every field and
 * whether the result came from the memory cache.
 */
package ru.minezo.linkpreview.example

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import ru.minezo.linkpreview.compose.SubcomposeLinkPreview

/**
 * Shows the preview of each URL given on the command line in one window.
 */
fun main(args: Array<String>) = application {
    Window(onCloseRequest = ::exitApplication, title = "Link preview") {
        Column {
            // With no arguments the column stays empty.
            for (url in args) {
                SubcomposeLinkPreview(
                    url = url,
                    success = {
                        val preview = result.preview
                        BasicText(
                            "${preview.title}\n${preview.description}\n${preview.imageUrl}\n${preview.url}\n" +
                                "from memory: ${result.fromMemoryCache}\n"
                        )
                    },
                    failure = { BasicText("${result.throwable.message}\n") },
                    loading = { BasicText("Loading…") },
                    idle = { BasicText("Idle") },
                )
            }
        }
    }
}
