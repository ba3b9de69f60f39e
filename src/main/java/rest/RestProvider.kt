package rest

import app.messaging2.ProviderListener
import com.taldatix.measurementkit.model.user.ValidatePhoneNumberRequest
import format.TypeToken

/**
 * The REST client of the measurement kit: sends requests to the backend, decodes their responses
 * and maps failures to RestException / ClientException. Paths are relative to [getBaseUrl];
 * headers and query parameters are name and values pairs.
 */
interface RestProvider : ProviderListener {

    fun getClientVersion(): Int

    fun getClientSemanticVersion(): String

    fun getClientId(): String

    /** scheme://host:port of the backend. */
    fun getBaseUrl(): String

    suspend fun <T : Any> getRequest(
        path: String,
        responseType: TypeToken<T>,
        request: Iterable<Pair<String, List<String>>> = emptyList(),
        headers: Iterable<Pair<String, List<String>>> = emptyList(),
        options: RequestOptions = RequestOptions.Default,
    ): T

    /** Posts the form fields of [request]; with [payload] parts it is sent as a multipart form. */
    suspend fun <T : Any> postForm(
        path: String,
        responseType: TypeToken<T>,
        request: Iterable<Pair<String, List<String>>>,
        payload: List<*> = emptyList<Any>(),
        headers: Iterable<Pair<String, List<String>>> = emptyList(),
    ): T

    /** Posts [request] encoded as JSON. */
    suspend fun <T : Any> postEntity(
        path: String,
        request: Any,
        requestType: TypeToken<*>,
        responseType: TypeToken<T>,
        headers: Iterable<Pair<String, List<String>>> = emptyList(),
        options: RequestOptions = RequestOptions.Default,
    ): T

    suspend fun <T : Any> putForm(
        path: String,
        responseType: TypeToken<T>,
        request: Iterable<Pair<String, List<String>>>,
        payload: List<*> = emptyList<Any>(),
        headers: Iterable<Pair<String, List<String>>> = emptyList(),
    ): T

    /** Puts [request] encoded as JSON. */
    suspend fun <T : Any> putEntity(
        path: String,
        request: Any,
        requestType: TypeToken<*>,
        responseType: TypeToken<T>,
        headers: Iterable<Pair<String, List<String>>> = emptyList(),
        options: RequestOptions = RequestOptions.Default,
    ): T

    /** Patches the phone number of the entity at [entityId]. */
    suspend fun <T : Any> validatePhoneNumber(
        entityId: String,
        request: ValidatePhoneNumberRequest,
        requestType: TypeToken<*>,
        responseType: TypeToken<T>,
        headers: Iterable<Pair<String, List<String>>> = emptyList(),
    ): T

    /**
     * Runs [request] with the access token and code verifier that [options] ask for, refreshing
     * the token when it has expired or was rejected.
     */
    suspend fun <T> performRequest(
        options: RequestOptions,
        request: suspend (String?, String?) -> T,
    ): T
}
