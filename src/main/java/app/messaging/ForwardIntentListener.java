package app.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.S_2;

import navigation.NavigationMenuView;

public final class ForwardIntentListener implements NavigationMenuView.Listener, OnCompleteListener {
    public final Object intent;

    public ForwardIntentListener(Object obj) {
        this.intent = obj;
    }

    /**
     * Runs whether the task succeeded or failed; the stored object must be an Intent or the cast
     * throws.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        S_2.b((Intent) this.intent);
    }
}
