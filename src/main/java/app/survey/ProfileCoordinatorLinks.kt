package app.survey

import android.net.Uri
import app.api2.Localizer
import app.lambdas.ProfileCoordinatorImpl
import app.navigation.MainNavGraphDirections
import androidx.navigation.NavController
import coordinator.PlaybookState

/** The coordinator's localizer (same as [PlaybookState.strings]). */
internal fun PlaybookState<*>.localizer(): Localizer = strings()

/** Opens [url] in the in-app web view under [title]; without a url nothing opens. */
internal fun ProfileCoordinatorImpl.navigateToWebView(navController: NavController, title: String, url: String?) {
    if (url != null) {
        navigate(navController, MainNavGraphDirections.actionToWebView(Uri.parse(url), title))
    }
}
