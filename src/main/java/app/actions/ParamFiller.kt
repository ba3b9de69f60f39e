/*
 * Two extension helpers: one replaces a matcher's declared query values with fresh identifiers
 * that key converted actions, the other builds a login callback for email verification.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import app.resource.invokeSafely
import com.taldatix.measurementapp.common.fragment.VerificationType
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.module.provider.MultiStepLambda
import login.LoginCoordinatorImpl
import org.lanvibex.common.UUID

fun AppLinkMatcher<*>.fillParameters(paramMap: CaseInsensitiveMutableMap<List<String>>,
                                     actionMap: MutableMap<String, Action<*>>,
                                     convert: (QueryParam) -> Action<*>) {
  // Each declared parameter gets a new UUID string, so the link carries identifiers while the
  // actions stay in actionMap.
  queryParameters.forEach { queryParameter ->
    val actionIdentifier = UUID().toString()
    actionMap[actionIdentifier] = convert(queryParameter)
    paramMap[queryParameter.name] = listOf(actionIdentifier)
  }
}

/**
 * getVerificationPair runs each time the returned lambda is called, and its Configuration argument
 * is unused.
 */
fun LoginCoordinatorImpl.onEnterCodePreviousPressed(value: String?, previousValue: String?): (Configuration) -> Unit = {
  val (type, verification) = getVerificationPair(VerificationType.EMAIL)
  if (type.equals(value, true) && verification != null) {
    viewModel.invokeSafely(MultiStepLambda(value, 4, previousValue))
  }
}
