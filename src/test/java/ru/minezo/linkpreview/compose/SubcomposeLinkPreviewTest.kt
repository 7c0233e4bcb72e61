/*
 * Checks the URL, request and state forms of SubcomposeLinkPreview, plus a URL form with a null
 * loader. Pages come from a local TestPages server and the fetch runs on the IO dispatcher, so the
 * loading tests wait up to 5000 ms for the expected text instead of asserting at once. Each slot
 * renders a distinct text, so finding that text shows which state was reached.
 */
package ru.minezo.linkpreview.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Rule
import org.junit.Test
import ru.minezo.linkpreview.TestPages
import ru.minezo.linkpreview.core.LinkPreviewLoader
import ru.minezo.linkpreview.core.request.LinkPreviewRequest
import ru.minezo.linkpreview.core.request.LinkPreviewResultError

/**
 * waitUntilExactlyOneExists is experimental test API and needs this opt-in.
 */
@OptIn(ExperimentalTestApi::class)
class SubcomposeLinkPreviewTest {

    @get:Rule
    val rule = createComposeRule()

    private val pages = TestPages(mapOf("/page" to "<title>Page title</title>"))

    private val success: @Composable LinkPreviewState.Success.() -> Unit = { BasicText("title: ${result.preview.title}") }
    private val failure: @Composable LinkPreviewState.Error.() -> Unit = { BasicText("failure: ${result.throwable.message}") }
    private val loading: @Composable LinkPreviewState.Loading.() -> Unit = { BasicText("loading") }
    private val idle: @Composable LinkPreviewState.Idle.() -> Unit = { BasicText("idle") }

    @Composable
    private fun Slots(url: String, loader: LinkPreviewLoader? = rememberLinkPreviewLoader()) =
        SubcomposeLinkPreview(url = url, loader = loader, success = success, failure = failure, loading = loading, idle = idle)

    @After
    fun stop() = pages.close()

    @Test
    fun urlFormShowsSuccessOrFailureSlot() {
        // Two previews in one column. /page fills the success slot and /missing, answered with
        // 404, fills the failure slot.
        rule.setContent { Column { Slots(pages.url("/page")); Slots(pages.url("/missing")) } }
        rule.waitUntilExactlyOneExists(hasText("title: Page title"), 5000)
        // Matched as a substring because the error message text comes from the fetch and is not
        // pinned here.
        rule.waitUntilExactlyOneExists(hasText("failure", substring = true), 5000)
    }

    @Test
    fun requestFormContentReadsStateFromScope() {
        rule.setContent {
            // Passes no loader or slots, only a content block that reads state from its receiver.
            SubcomposeLinkPreview(request = LinkPreviewRequest.Builder(pages.url("/page")).build()) {
                (state as? LinkPreviewState.Success)?.let { BasicText("content: ${it.result.preview.title}", Modifier.align(Alignment.Center)) }
            }
        }
        rule.waitUntilExactlyOneExists(hasText("content: Page title"), 5000)
    }

    @Test
    fun stateFormShowsTheSlotOfTheGivenState() {
        val state = LinkPreviewState.Error(LinkPreviewResultError(throwable = Exception("boom")))
        rule.setContent { SubcomposeLinkPreview(state, success = success, failure = failure, loading = loading, idle = idle) }
        // No load runs in the state form, so the slot is checked at once without waiting.
        rule.onNodeWithText("failure: boom").assertExists()
    }

    @Test
    fun nullLoaderStaysIdle() {
        rule.setContent { Slots(pages.url("/page"), loader = null) }
        // With no loader the effect launches nothing, so the state stays Idle.
        rule.onNodeWithText("idle").assertExists()
    }
}
