package app.attribution;

import android.content.Context;

import androidx.navigation.NavController;
import app.resource.LiveResource;

import com.taldatix.measurementapp.common.view.CommonOptionBox;
import com.taldatix.measurementapp.main.MainCoordinatorImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Holds one of four deferred actions, chosen by kind, on two untyped captured values. Kind 0
 * builds a log line from a check id and a JSON response. Kind 1 creates a StatusPeriodView for an
 * option box. Kind 2 wires a NavController into the profile coordinator. Any other kind cancels
 * two live resources.
 */
public final class DispatchAction implements Function0 {

    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchAction(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // first must be the check id string and second the JSONObject, which is printed
                // through its toString.
                return "TruId sent response for checkId '" + ((String) this.first) + "': " + ((JSONObject) this.second);
            case 1:
                return StatusPeriodView.create(((CommonOptionBox) this.first), (Context) this.second);
            case 2:
                ((MainCoordinatorImpl) this.first).getProfileCoordinator().setNavController((NavController) this.second);
                return Unit.INSTANCE;
            // Cancels first before second, and both must be LiveResource instances or the cast
            // throws.
            default:
                ((LiveResource) this.first).cancelIfLoading();
                ((LiveResource) this.second).cancelIfLoading();
                return Unit.INSTANCE;
        }
    }
}
