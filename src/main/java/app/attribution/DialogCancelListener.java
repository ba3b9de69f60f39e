/*
 * Clears the owning handler's dialog field when the dialog is cancelled, so the handler stops
 * referring to a dialog no longer shown.
 */
package app.attribution;

import android.content.DialogInterface;

public final class DialogCancelListener
implements android.content.DialogInterface.OnCancelListener {
    public final DefaultErrorHandler owner;

    public DialogCancelListener(DefaultErrorHandler defaultErrorHandler) {
        this.owner = defaultErrorHandler;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.dialog = null;
    }
}
