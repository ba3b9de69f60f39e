package app.lambdas

import app.util3.Subscription
import org.lanvibex.module.support.io.ContentData

/** The activity's account removal state, which also holds the picked profile image. */
internal val ProfileCoordinatorImpl.accountRemovalViewModel: ProfileCoordinatorImpl.AccountRemovalViewModel
    get() = accountRemovalViewModelLazy

/** The content (profile image) the user picked last. */
internal val ProfileCoordinatorImpl.AccountRemovalViewModel.selectedContent: Subscription<ContentData>
    get() = contentState

/** Publishes [content] as the picked content, from any thread. */
internal fun Subscription<ContentData>.update(content: ContentData) = postValue(content)
