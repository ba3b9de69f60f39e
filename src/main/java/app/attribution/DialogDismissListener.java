/*
 * Clears the owner's dialog field on dismissal; the cancel and click listeners clear the same
 * field on their paths.
 */
package app.attribution;

import android.content.DialogInterface;

public final class DialogDismissListener
implements android.content.DialogInterface.OnDismissListener {
    public final DefaultErrorHandler owner;

    public DialogDismissListener(DefaultErrorHandler defaultErrorHandler) {
        this.owner = defaultErrorHandler;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.dialog = null;
    }
}
