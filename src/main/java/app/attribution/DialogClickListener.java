/*
 * Reacts to a dialog button press by passing a string and an activity, both captured at
 * construction, to the owner's errorReporter, then clearing the owner's dialog field. The pressed
 * button index is never read, so every button acts the same way.
 */
package app.attribution;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class DialogClickListener
implements android.content.DialogInterface.OnClickListener {
    public final FragmentActivity action;
    public final DefaultErrorHandler owner;
    public final String value;

    public DialogClickListener(DefaultErrorHandler defaultErrorHandler, String string, FragmentActivity activityContext) {
        this.owner = defaultErrorHandler;
        this.value = string;
        this.action = activityContext;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        DefaultErrorHandler owner = this.owner;
        // Hands the chosen value to the handler, then forgets the dialog.
        owner.errorReporter.accept(this.value, this.action);
        owner.dialog = null;
    }
}
