// Stands in for the servers the app talks to, which can't be had: small servers on loopback for tests.
// This file: the HTTP server that the backend's and the location engine's stand-ins serve on.
package backendstub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * An HTTP server on a free loopback port: each request goes to [handle] on one of [threads] daemon
 * threads named [threadName], and its exchange is closed afterwards.
 */
internal class LoopbackServer(
    private val threadName: String,
    private val threads: Int,
    private val handle: (HttpExchange) -> Unit,
) {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Starts serving and returns the port. */
    fun start(): Int {
        check(server == null) { "Already started" }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val pool = Executors.newFixedThreadPool(threads) { runnable -> Thread(runnable, threadName).apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        executor = pool
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    val port: Int get() = checkNotNull(server) { "Not started" }.address.port
}
