package app.referral

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.api2.Localizer
import app.measurement.tasks.StringKey
import app.resource.TermsPage
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.common.Configuration
import dialog.AppConfiguration
import org.koin.core.context.GlobalContext
import org.lanvibex.model.gamification.DescriptionStyle
import org.lanvibex.model.gamification.Reward
import util.externalLinks

/**
 * Shows what a referred friend gets for joining, and opens the referral terms when the
 * configuration has a link to them; its OK button runs [onConfirmed]. The texts are built in
 * [newInstance] and kept in the arguments, so the popup survives being recreated.
 */
class FriendReferralTermsPopupDialogFragment : DialogFragment() {

    /**
     * What going on from the popup does: the invite is made and shared. A recreated popup has none,
     * and its OK button only closes it.
     */
    var onConfirmed: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        val termsUrl = arguments.getString(KEY_TERMS_URL)
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(arguments.getString(KEY_TITLE))
            .setMessage(arguments.getString(KEY_MESSAGE))
            .setPositiveButton(arguments.getString(KEY_OK)) { _, _ -> onConfirmed?.invoke() }
        if (termsUrl != null) {
            builder.setNeutralButton(arguments.getString(KEY_TERMS_TITLE)) { _, _ ->
                // Without a browser the terms stay closed; the popup is gone either way.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)))
                } catch (_: ActivityNotFoundException) {
                }
            }
        }
        return builder.create()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_OK = "ok"
        private const val KEY_TERMS_TITLE = "termsTitle"
        private const val KEY_TERMS_URL = "termsUrl"

        /**
         * The popup for the rewards a referred friend gets; the texts come from the app's string
         * repository.
         */
        fun newInstance(configuration: Configuration, refereeRewards: List<Reward<*, *>>): FriendReferralTermsPopupDialogFragment {
            val koin = GlobalContext.get()
            val localizer = koin.get<Localizer>(CommonDependency.STRING_REPOSITORY)
            val appTitle = koin.get<AppConfiguration>(CommonDependency.APP_CONFIGURATION).title
            val rewards = refereeRewards.joinToString(", ") { it.description(localizer, false, DescriptionStyle.Full) }
            val message = localizer.format(StringKey.INVITE_FRIEND_REFEREE_REWARD_DESCRIPTION, rewards, appTitle) +
                "\n\n" + localizer.format(StringKey.INVITE_FRIEND_TERMS)
            return FriendReferralTermsPopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, localizer.format(StringKey.INVITE_FRIEND_REFEREE_REWARD_TITLE))
                    putString(KEY_MESSAGE, message)
                    putString(KEY_OK, localizer.format(StringKey.OK_TITLE))
                    putString(KEY_TERMS_TITLE, localizer.format(StringKey.TERMS_TITLE))
                    putString(KEY_TERMS_URL, configuration.externalLinks()[TermsPage.FriendReferralTerms])
                }
            }
        }
    }
}
