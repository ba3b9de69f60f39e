package app.http.plugins

/**
 * The context a request-transform handler (RequestHookInstaller) runs in; a new one is made for
 * every intercepted request. It carries nothing yet.
 */
class ListItem internal constructor()
