/*
 * Runs one of several callbacks picked by an integer kind, casting the target and the value to the
 * types that branch needs. Kind 0 draws a balance update on the forest screen. It formats the tree
 * count as a reward label and picks one of eleven forest images by threshold. It fits the image to
 * the background's width at once if the view is laid out, or on a later layout if not. The other
 * kinds append a formatted byte, report an email change, open the invite-friend settings, log and
 * close a survey, refresh info items, or open the monthly playbook. The private extensions at the
 * end read dependencies from the global Koin context.
 */
package app.ui.actions

import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import app.dashboard.DashboardCoordinatorImpl
import app.gamification.reward.RewardAmount
import app.lifecycle.util.FitWidthLayoutListener
import app.measurement.viewmodel.BalanceData
import app.ui.binding.LargeFormBinding
import bytes.ByteFormatter
import com.taldatix.measurementapp.common.view.EmailInputView
import com.taldatix.measurementapp.dashboard.survey.SurveyWizardFragment
import com.taldatix.measurementapp.lanralix.MeasurementInfoFragment
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.treeplanting.MyForestFragment
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.links.SettingsPage
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory
import com.taldatix.measurementkit.viewmodel.style.JaggerImageKey
import dialog.ActionSheetAction
import app.actions.SettingsAction
import events.LogMessage
import logging.Logger
import scoring.DefaultScoreFormatter
import gamification.ScoreCollection
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.DescriptionStyle
import support.links.LinkActionHandler

/**
 * Each kind fixes the types of both target and value, so a mismatched pairing throws
 * ClassCastException inside invoke; every branch returns Unit.
 */
class ActionFunction(val kind: Int, val target: Any) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // A null balance ends the call before any view is touched, while a non-null value
                // of another type still fails the cast.
                val balanceData = value as BalanceData? ?: return Unit
                val scoreKey = ScoreKey.TreeScore
                val score = scoreKey.toScore()
                val treeAmount = balanceData.treeAmount
                val mainValue = Decimal.toDecimal(treeAmount)
                // The shared RewardAmount formatter is used when set; otherwise a
                // DefaultScoreFormatter built with 2 takes its place.
                val formatAndCalculateRewardAmount = RewardAmount.formatter ?: DefaultScoreFormatter(2)
                val rewardAmount = RewardAmount(score, mainValue)
                // The formatter's output is cast back to RewardAmount, so any formatter put here
                // must return one.
                val formattedRewardAmount = formatAndCalculateRewardAmount.invoke(rewardAmount) as RewardAmount
                val fragment = target as MyForestFragment
                val binding0 = fragment.binding as LargeFormBinding
                val title = RewardAmount.format(formattedRewardAmount, DescriptionStyle.Full)
                binding0.label.text = title
                val binding1 = fragment.binding as LargeFormBinding
                val forestBackground = binding1.forestBackground
                // Each threshold is an inclusive upper bound on the tree count. For example, 0 or
                // less gives Forest1, 1 gives Forest2, 3 to 5 give Forest4, 7 gives Forest5, 150
                // gives Forest9, and 501 or more give Forest11.
                val drawable = fragment.style.resolveDefaultStyle(balanceData.run {
                    val intValue = treeAmount.intValue()
                    if (intValue <= 0) {
                        JaggerImageKey.Forest1
                    } else if (intValue <= 1) {
                        JaggerImageKey.Forest2
                    } else if (intValue <= 2) {
                        JaggerImageKey.Forest3
                    } else if (intValue <= 5) {
                        JaggerImageKey.Forest4
                    } else if (intValue <= 10) {
                        JaggerImageKey.Forest5
                    } else if (intValue <= 20) {
                        JaggerImageKey.Forest6
                    } else if (intValue <= 50) {
                        JaggerImageKey.Forest7
                    } else if (intValue <= 100) {
                        JaggerImageKey.Forest8
                    } else if (intValue <= 200) {
                        JaggerImageKey.Forest9
                    } else if (intValue <= 500) {
                        JaggerImageKey.Forest10
                    } else {
                        JaggerImageKey.Forest11
                    }
                }).drawable
                // The view's width and height can be trusted only after layout with no new layout
                // pending; otherwise the fit waits for FitWidthLayoutListener on a layout change.
                if (forestBackground.isLaidOut && !forestBackground.isLayoutRequested) {
                    // Scale to the view's width and shift by two thirds of the remaining height
                    val matrix = Matrix()
                    val width = drawable.intrinsicWidth
                    val height = drawable.intrinsicHeight
                    val containerW = forestBackground.width
                    val containerH = forestBackground.height

                    // The image is scaled to fit the width. For example, a 400px-wide drawable in
                    // a 1200px-wide view gives a scale of 3, so a 300px intrinsic height becomes
                    // 900.
                    val scale = containerW.toFloat() / width
                    matrix.setScale(scale, scale)

                    val scaledHeight = height * scale
                    // With a 1200px view and a scaled height of 900, dy = 300 × 2/3 = 200. An
                    // image taller than the view gives a negative dy, which moves it up by two
                    // thirds of the overflow.
                    val dy = (containerH - scaledHeight) * (2f / 3f)
                    matrix.postTranslate(0f, dy)
                    // MATRIX makes the view draw with imageMatrix as given instead of applying its
                    // own fitting.
                    forestBackground.scaleType = ImageView.ScaleType.MATRIX
                    forestBackground.imageMatrix = matrix
                    forestBackground.setImageDrawable(drawable)
                } else {
                    forestBackground.addOnLayoutChangeListener(FitWidthLayoutListener(drawable, forestBackground))
                }
            }
            1 -> {
                // Kind 1 adds to the target builder, so repeated calls build one string in call
                // order.
                val text = ByteFormatter.format(value as Byte)
                (target as StringBuilder).append(text)
            }
            2 -> {
                value as View
                val emailInputView = target as EmailInputView
                // Kind 2 only checks the view's type. It reports the current text together with
                // the watcher's validity flag, and nothing happens when no listener is set.
                emailInputView.listener?.onEmailChanged(emailInputView.binding.emailAddressText.text.toString(), emailInputView.emailWatcher.value)
            }
            3 -> {
                // Kind 3 needs the coordinator's activity to implement LinkActionHandler and opens
                // the invite-friend settings page with an empty completion.
                val coordinator = target as DashboardCoordinatorImpl
                (coordinator.activity() as LinkActionHandler).handle(coordinator.activity(), SettingsAction(SettingsPage.InviteFriend)) {}
            }
            4 -> {
                value as ActionSheetAction
                // Kind 4 logs LogMessage(4) first and then closes the survey with a null result,
                // whichever action was chosen.
                val fragment = target as SurveyWizardFragment
                (fragment.logger.value as Logger).log(LogMessage(4))
                fragment.close(null)
            }
            5 -> {
                // The score collection is only cast and never passed on; the fragment is simply
                // told to update its items.
                value as ScoreCollection?
                (target as MeasurementInfoFragment).updateItems()
            }
            else -> {
                value as View
                val fragment = target as LanraLixFragment
                // Any kind outside 0 to 5 ends here and opens the monthly playbook.
                fragment.lanraLixDelegate().openPlaybook(fragment, PlaybookCategory.MonthlyZenreRix)
            }
        }
        return Unit
    }
}

/**
 * This is an identity, so mainValue is the tree amount itself.
 */
private fun Decimal.Companion.toDecimal(value: Decimal): Decimal = value

/** The whole part. */
private fun Decimal.intValue(): Int = toInt()

/** The app's style sheet, which the forest screen is drawn with. */
private val MyForestFragment.style: dialog.StyleSheet
    get() = org.koin.core.context.GlobalContext.get().get(com.taldatix.measurementapp.common.CommonDependency.STYLESHEET)

/** Whether the entered address is valid. */
private val EmailInputView.EmailValidationWatcher.value: Boolean get() = valid

/** The app's logger, which the survey screen logs with. */
private val SurveyWizardFragment.logger: Lazy<Logger>
    get() = lazyOf(org.koin.core.context.GlobalContext.get().get(com.taldatix.measurementapp.common.CommonDependency.LOGGER))

/** Logs [message] at debug level. */
private fun Logger.log(message: () -> String) = debug(message)

/** Leaves the survey; see PopupWizardFragment.navigate. */
private fun SurveyWizardFragment.close(result: Result<Unit>?) = navigate(result)

/** The navigation of the LanraLix tab. */
private fun LanraLixFragment.lanraLixDelegate(): app.lanralix.ui.LanraLixNavigation = delegate

/** Shows the playbook of [category]. */
private fun app.lanralix.ui.LanraLixNavigation.openPlaybook(from: LanraLixFragment, category: PlaybookCategory) =
    navigateToPlaybook(from, category)
