/*
 * Test HTTP fixture. The JDK HttpServer binds port 0 so the system picks a free port, and url
 * builds addresses from the bound port. Every request increments hits before responding, whether
 * or not the page was found.
 */
package ru.minezo.linkpreview

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/**
 * Serves the given HTML pages by path on 127.0.0.1 and counts the requests; other paths are 404.
 */
class TestPages(pages: Map<String, String>) : AutoCloseable {

    val hits = AtomicInteger()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            hits.incrementAndGet()
            val body = pages[exchange.requestURI.path]?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html")
            // A length of -1 tells HttpServer there is no body, which fits the 404 case.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}
