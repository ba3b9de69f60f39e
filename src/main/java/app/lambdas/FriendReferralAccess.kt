package app.lambdas

import app.api2.Localizer
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.settings.referral.FriendReferralDetailsFragment
import org.koin.android.ext.android.inject

/** The app's texts, resolved when first asked for. */
internal val FriendReferralDetailsFragment.stringsLazy: Lazy<Localizer>
    get() = inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
