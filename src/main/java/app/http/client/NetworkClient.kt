package app.http.client

/** The HTTP client the kit talks to its backend with. */
typealias NetworkClient = io.ktor.client.HttpClient
