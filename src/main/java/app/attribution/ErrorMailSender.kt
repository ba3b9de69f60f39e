/*
 * Lets the user report an unexpected error by its id. It starts a mail app with a localized
 * subject and body, both built from the id. If no app can handle the intent, the body is copied to
 * the clipboard instead, and a message tells the user which address to send it to.
 */
package app.attribution

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.api2.Localizer
import app.measurement.tasks.StringKey
import dialog.AppConfiguration
import dialog.Filter2
import dialog.MessageListener

internal class ErrorMailSender(
    private val stringRepository: Localizer,
    private val appConfiguration: AppConfiguration,
    private val messagePresenter: MessageListener,
) : Filter2 {

    /**
     * Returns true when a mail app was started or the body was copied; it returns false only when
     * no mail app exists and the clipboard service is unavailable.
     */
    override fun accept(errorId: String, activity: FragmentActivity): Boolean {
        val body = stringRepository.format(StringKey.UNEXPECTED_ERROR_MAIL_MESSAGE, errorId)
        val emailAddress = appConfiguration.emailAddress

        val subject = stringRepository.format(StringKey.UNEXPECTED_ERROR_MAIL_SUBJECT, errorId)
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
            // SENDTO with the mailto scheme limits the chooser to apps that handle email.
            data = Uri.parse("mailto:")
        }

        try {
            activity.startActivity(intent, null)
        } catch (e: ActivityNotFoundException) {
            // Without a mail app the message is copied to the clipboard instead
            val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: return false
            clipboardManager.let { manager ->
                val clip = ClipData.newPlainText(stringRepository.format(StringKey.ERROR), body)
                manager.setPrimaryClip(clip)

                // The confirmation names the configured address, so the user knows where to paste
                // the copied text.
                val errorMessage =
                    stringRepository.format(StringKey.UNEXPECTED_ERROR_COPY_CONFIRMATION_MESSAGE, appConfiguration.emailAddress)
                messagePresenter.onMessage(errorMessage, activity)
            }
        }
        return true
    }
}
