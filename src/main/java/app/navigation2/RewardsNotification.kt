package app.navigation2

import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import lanvibex.cache.Removable

/**
 * The reward popup for [rewards] (each a description with its image), as a task to run on the
 * main thread; [navbarBlock] is released once the user has seen it.
 */
@Suppress("FunctionName")
fun RewardsNotification(
    coordinator: NavigationCoordinator2<*>,
    rewards: List<Pair<String, CommonImageKey>>,
    navbarBlock: Removable
): Runnable = Runnable { RewardPopupCoroutine(coordinator, ArrayList(rewards), navbarBlock).run() }
