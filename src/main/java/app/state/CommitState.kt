package app.state

import app.resource.LiveResource
import app.resource.Resource
import app.resource.TermsPage

/** A write a screen commits: its request [A] and the state of the reply [B]. */
typealias CommitState<A, B> = LiveResource<A, B>

/** A loaded state: the load finished with its data. */
typealias LoadedState<T> = Resource.Success<T>

/** The legal pages the login screen links to. */
enum class LegalLink(val page: TermsPage) {
    Terms(TermsPage.Terms),
    Privacy(TermsPage.Privacy),
    ;

    /** The address the page's link carries in the app's texts. */
    fun url(): String = page.identifier
}
