package app.factory

import actions.CoordinatorAction
import com.taldatix.measurementapp.main.MainCoordinatorImpl

/** Runs [action] on this coordinator. */
fun MainCoordinatorImpl.setCompletionListener(action: CoordinatorAction) {
    action(this)
}
