package util

import app.resource.TermsPage
import com.taldatix.measurementkit.model.common.Configuration

/**
 * The addresses of the pages the configuration names: privacy policy, terms and FAQ have fields
 * of their own, the other pages are in otherUrls under the page's identifier (for instance
 * "treePlanting"). A page without an address is absent.
 */
fun Configuration.externalLinks(): Map<TermsPage, String> {
    val links = LinkedHashMap<TermsPage, String>()
    for (page in TermsPage.entries) {
        otherUrls[page.identifier]?.let { links[page] = it }
    }
    privacyUrl?.let { links[TermsPage.Privacy] = it }
    termsUrl?.let { links[TermsPage.Terms] = it }
    faqUrl?.let { links[TermsPage.Faq] = it }
    return links
}
