package com.taldatix.measurementkit.module.provider

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import authentication.RefreshAccessTokenMessage
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import com.taldatix.measurementkit.model.common.MeasurementKitClientError
import com.taldatix.measurementkit.model.common.MeasurementKitError
import com.taldatix.measurementkit.model.user.ValidatePhoneNumberRequest
import com.taldatix.measurementkit.module.common.ClientException
import com.taldatix.measurementkit.module.common.RestException
import app.device.ConfigKey
import app.device.DeviceProperties
import net.jalvovia.HttpStatus
import net.jalvovia.toCommonError
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpMethod
import java.time.ZoneId
import java.util.ArrayDeque
import kotlin.reflect.KClass
import kotlin.reflect.full.superclasses
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import app.observable.MeasurementKitTag
import authentication.SignOutMessage
import app.messaging2.ProviderHost
import org.lanvibex.common.UUID
import org.lanvibex.module.core.provider.TokenUnavailableException
import rest.RequestOptions
import rest.RestProvider
import app.device.EmulatorDetector
import format.TypeToken
import app.core2.Result
import app.api.ModelSerializers
import app.core2.SuspendingCondition
import app.core2.getOrThrow

/**
 * Internal REST client orchestrator for MeasurementKit API requests.
 *
 * This provider coordinates all outbound REST calls from the SDK, providing:
 * - OAuth2 token management and automatic refresh
 * - Geo-fallback for country-not-supported errors
 * - HTTP client configuration and error mapping
 * - Request/response lifecycle logging
 *
 * Concurrent token refreshes are coordinated through [SuspendingCondition].
 */
class MeasurementKitRestProvider(
	internal val clientId: String,
	private val clientSecret: ByteArray,
	private val configStore: DeviceProperties?,
): RestProvider {

	companion object {
		/** Default API endpoint scheme if not configured. */
		private const val DEFAULT_SCHEME = "http"

		/** Default API endpoint host if not configured. */
		private const val DEFAULT_HOST = "localhost"

		/** Default API endpoint port if not configured. */
		private const val DEFAULT_PORT = 8080

		/** Buffer duration before token expiry to trigger proactive refresh. */
		private val TOKEN_EXPIRY_MARGIN = 10.seconds

		private const val DEFAULT_INDEX = 0
	}

	private lateinit var context: ProviderHost

	/** Persistent storage for token caching and session data. */
	private lateinit var persistentStorageProvider: PersistentStorageProvider

	/** HTTP client for making requests to the MeasurementKit API. */
	lateinit var httpClientProvider: HttpClientProvider

	/** Transient storage for session-scoped state. */
	private lateinit var transientStorageProvider: TransientStorageProvider

	/** Flag indicating if a token refresh is currently in progress. */
	private var refreshing: Boolean = false

	internal var clientVersion: Int = 0
	internal var clientSemanticVersion: String = "0.0.1"
	private var sessionId: UUID = UUID()
	private var scheme = DEFAULT_SCHEME
	private var host = DEFAULT_HOST
	private var port = DEFAULT_PORT
	internal var serviceDelay: Long = 0L

	/** The address the requests go to, as the configuration sets it. */
	internal val serverBaseUrl: String get() = "$scheme://$host:$port"

	// Overrides the reported network country when set.
	private var countryCodeOverride: String? = null
	private val clock = ModelSerializers.serializersModule

	// Shares the outcome of an in-flight token refresh with waiting callers
	private val tokenState = SuspendingCondition<Result<AccessTokenResponse>>(null, false) { _, _ -> }

	private val errorMapper = ErrorMapping()

	/**
	 * Runs [block] against the HTTP client, after the configured service delay,
	 * with the current client configuration.
	 */
	private suspend fun <T> withHttpClient(block: suspend HttpClient.() -> T): T {
		// The configured delay is applied before every request, including each retry and fallback
		// attempt.
		if (serviceDelay > 0L) {
			delay(serviceDelay)
		}
		// The time zone is read on every request, so a device change applies to the next call.
		val timeZone = ZoneId.systemDefault().id
		return httpClientProvider.withHttpClient(
			sessionId,
			HttpClientConfigurator(
				port,
				clientVersion,
				clock,
				configStore,
				scheme,
				host,
				clientId,
				clientSemanticVersion,
				timeZone,
				clientSecret
			),
			block
		)
	}

	/**
	 * Runs [block] with the configured HTTP client passed as its argument, after the configured
	 * service delay, like the receiver form used by the requests of this class.
	 */
	internal suspend fun <T> withConfiguredClient(block: suspend (HttpClient) -> T): T =
		withHttpClient { block(this) }

	override fun onCreate(context: ProviderHost) {
		val providerContext = context
		this.context = providerContext
		// Providers assigned before onCreate, such as the public httpClientProvider, are kept and
		// not resolved again.
		if (!this::persistentStorageProvider.isInitialized) {
			this.persistentStorageProvider = providerContext.resolve(PersistentStorageProvider::class)
		}
		if (!this::httpClientProvider.isInitialized) {
			this.httpClientProvider = providerContext.resolve(HttpClientProvider::class)
		}
		if (!this::transientStorageProvider.isInitialized) {
			this.transientStorageProvider = providerContext.resolve(TransientStorageProvider::class)
		}
	}

	override fun onConfiguration(configuration: Map<String, String>) {
		configuration[ConfigKey.ServiceScheme.value]?.also {
			scheme = it
		}
		configuration[ConfigKey.ServiceHost.value]?.also {
			host = it
		}
		configuration[ConfigKey.ServicePort.value]?.also {
			// Throws NumberFormatException on a non-numeric value. Missing keys leave earlier
			// values in place.
			port = it.toInt()
		}
		configuration[ConfigKey.ServiceClientVersion.value]?.also {
			clientVersion = it.toInt()
		}
		configuration[ConfigKey.ServiceClientSemanticVersion.value]?.also {
			clientSemanticVersion = it
		}
		configuration[ConfigKey.ServiceDelay.value]?.also {
			serviceDelay = it.toLong()
		}

		// Every configuration call starts a new session id.
		this.sessionId = UUID()
		// Unlike the keys above, this one is cleared to null when absent from the configuration.
		this.countryCodeOverride = configuration[ConfigKey.CountryCodeOverride.value]

		MeasurementKitTag.DEFAULT.debug { "[${sessionId}] Measurement kit session created ${sessionId}" }
	}

	override fun getClientVersion() = clientVersion

	override fun getClientSemanticVersion() = clientSemanticVersion

	override fun getClientId() = clientId

	override fun getBaseUrl() = "$scheme://$host:$port"

	/**
	 * Performs a GET request with automatic authentication, retry, and response handling.
	 *
	 * @param path API endpoint path.
	 * @param responseType Type token for response deserialization.
	 * @param request Query parameters for the request.
	 * @param headers Additional headers to include in the request.
	 * @param options Request execution options.
	 * @return The deserialized response.
	 */
	override suspend fun <T : Any> getRequest(
		path: String,
		responseType: TypeToken<T>,
		request: Iterable<Pair<String, List<String>>>,
		headers: Iterable<Pair<String, List<String>>>,
		options: RequestOptions,
	): T {
		val requestHeaders = buildDefaultHeaders(headers)
		// Up to three attempts in total, counting geo-fallback retries.
		return performWithFallback(options, 2) { authToken, challenge ->
			withHttpClient {
				sendRequest(
					method = HttpMethod.Get,
					path = path,
					responseType = responseType,
					parameters = request,
					headers = requestHeaders,
					authToken = authToken,
					verifier = challenge
				)
			}
		}
	}

	override suspend fun <T : Any> postForm(
		path: String,
		responseType: TypeToken<T>,
		request: Iterable<Pair<String, List<String>>>,
		payload: List<*>,
		headers: Iterable<Pair<String, List<String>>>,
	): T {
		// Form requests always use the default options; callers cannot turn off authentication
		// here.
		val options = RequestOptions.Default
		val body = formContent(request, payload)
		val requestHeaders = buildDefaultHeaders(headers)
		return performWithFallback(options, 2) { authToken, challenge ->
			withHttpClient {
				sendRequest(
					method = HttpMethod.Post,
					path = path,
					responseType = responseType,
					headers = requestHeaders,
					body = body,
					authToken = authToken,
					verifier = challenge
				)
			}
		}
	}

	override suspend fun <T : Any> postEntity(
		path: String,
		request: Any,
		requestType: TypeToken<*>,
		responseType: TypeToken<T>,
		headers: Iterable<Pair<String, List<String>>>,
		options: RequestOptions,
	): T {
		val body = entityContent(requestType, request)
		val requestHeaders = buildDefaultHeaders(headers)
		return performWithFallback(options, 2) { authToken, challenge ->
			withHttpClient {
				sendRequest(
					method = HttpMethod.Post,
					path = path,
					responseType = responseType,
					headers = requestHeaders,
					body = body,
					authToken = authToken,
					verifier = challenge
				)
			}
		}
	}

	override suspend fun <T : Any> putForm(
		path: String,
		responseType: TypeToken<T>,
		request: Iterable<Pair<String, List<String>>>,
		payload: List<*>,
		headers: Iterable<Pair<String, List<String>>>,
	): T {
		val options = RequestOptions.Default
		val body = formContent(request, payload)
		val requestHeaders = buildDefaultHeaders(headers)
		return performWithFallback(options, 2) { authToken, challenge ->
			withHttpClient {
				sendRequest(
					method = HttpMethod.Put,
					path = path,
					responseType = responseType,
					headers = requestHeaders,
					body = body,
					authToken = authToken,
					verifier = challenge
				)
			}
		}
	}

	override suspend fun <T : Any> putEntity(
		path: String,
		request: Any,
		requestType: TypeToken<*>,
		responseType: TypeToken<T>,
		headers: Iterable<Pair<String, List<String>>>,
		options: RequestOptions,
	): T {
		val body = entityContent(requestType, request)
		val requestHeaders = buildDefaultHeaders(headers)
		return performWithFallback(options, 2) { authToken, challenge ->
			withHttpClient {
				sendRequest(
					method = HttpMethod.Put,
					path = path,
					responseType = responseType,
					headers = requestHeaders,
					body = body,
					authToken = authToken,
					verifier = challenge
				)
			}
		}
	}

	/**
	 * Validates a phone number of the given entity, using the default request options.
	 *
	 * @param entityId The path of the entity to validate.
	 * @param request The phone number validation request containing the phone number.
	 * @param requestType Type token for request body serialization.
	 * @param responseType Type token for response deserialization.
	 * @param headers Additional headers to include in the request.
	 * @return The deserialized validation response.
	 */
	override suspend fun <T : Any> validatePhoneNumber(
		entityId: String,
		request: ValidatePhoneNumberRequest,
		requestType: TypeToken<*>,
		responseType: TypeToken<T>,
		headers: Iterable<Pair<String, List<String>>>,
	): T {
		val options = RequestOptions.Default
		val body = entityContent(requestType, request)
		val requestHeaders = buildDefaultHeaders(headers)
		return performWithFallback(options, 2) { authToken, challenge ->
			withHttpClient {
				sendRequest(
					method = HttpMethod.Patch,
					path = entityId,
					responseType = responseType,
					headers = requestHeaders,
					body = body,
					authToken = authToken,
					verifier = challenge
				)
			}
		}
	}

	/**
	 * Executes a request with automatic retry and automatic geo-fallback handling.
	 *
	 * When the API returns a COUNTRY_NOT_SUPPORTED error:
	 * - If new service details (scheme/host/port) are provided in the error,
	 *   they are applied to the configuration and the request is retried.
	 * - If no new details are provided, the error is rethrown.
	 *
	 * @param T The return type of the request lambda.
	 * @param retryCount Number of retry attempts after geo-fallback.
	 * @param request Lambda that executes the HTTP request with an auth token and verifier.
	 * @return The result of the request.
	 * @throws Throwable when the request fails or country is not supported.
	 */
	private suspend fun <T> performWithFallback(
		options: RequestOptions,
		retryCount: Int,
		request: suspend (String?, String?) -> T,
	) : T {
		// With retryCount 2 this makes 3 attempts. A negative count still gives one attempt.
		val attempts = maxOf(1, retryCount + 1)
		repeat(attempts) { attempt ->
			return try {
				performRequest(options, request)
			}
			catch (error: RestException) {
				MeasurementKitTag.DEFAULT.debug { "Request failed: ${error.message}" }

				// Handle geo-fallback: if country not supported and new service details provided, retry
				error.error?.let {
					if (it is MeasurementKitError.CountryNotSupported) {
						val newScheme = it.scheme
						val newHost = it.host
						val newPort = it.port
						val configuration = context.configuration.toMutableMap()
						var configUpdated = false

						// Only values that differ from the current ones count. A fallback that
						// repeats the current endpoint is therefore rethrown.
						if (newScheme != null && newScheme != scheme) {
							val newValue = newScheme
							configuration[ConfigKey.ServiceScheme.value] = newValue
							configUpdated = true
						}
						if (newHost != null && newHost != host) {
							val newValue = newHost
							configuration[ConfigKey.ServiceHost.value] = newValue
							configUpdated = true
						}
						if (newPort != null && newPort != port) {
							val newValue = newPort.toString()
							configuration[ConfigKey.ServicePort.value] = newValue
							configUpdated = true
						}

						// If any service details were provided, update configuration and retry
						if (configUpdated) {
							onConfiguration(configuration)
							// On the last attempt the new configuration is still stored, but the
							// error is rethrown instead of retried.
							if (attempt < attempts - 1) {
								// Continues with the next attempt rather than returning from the
								// function.
								return@repeat
							}
						}
					}
				}
				// Not a geo fallback error or retry exhausted - throw/rethrow it
				throw error
			}
		}

		// Each iteration returns, throws or continues, and the last iteration always returns or
		// throws.
		throw IllegalStateException("Should never reach this line")
	}

	override suspend fun <T> performRequest(
		options: RequestOptions,
		request: suspend (String?, String?) -> T,
	): T {
		try {
			if (!options.useAuthentication) {
				// Without authentication the request still gets the stored code verifier when the
				// options ask for it.
				val verifier = if (options.useVerifier) persistentStorageProvider.codeVerifier else null
				return request(null, verifier)
			}
			var attemptCount = 0
			var forceRefresh = false

			while (true) {
				// Snapshot taken before the refresh, so the failure path can tell whether the
				// stored token changed in the meantime.
				val previousToken = persistentStorageProvider.lastAccessTokenResponse
				val authToken = try {
					getValidAccessToken(forceRefresh)
				}
				catch (error: RestException) {
					val activeToken = persistentStorageProvider.lastAccessTokenResponse

					// A rejected refresh (400) on a normal pass falls back to the stored token,
					// which may already be past its expiry. The server then decides, and a 401
					// from the request comes back here with forceRefresh set.
					if (!forceRefresh && error.httpStatus == HttpStatus.BadRequest && activeToken != null) {
						// The refresh was rejected, keep using the stored token
						MeasurementKitTag.DEFAULT.debug { "Token refresh rejected, using stored access token" }
						activeToken
					} else {
						// Logout needs all of these: the caller opted in, the stored token is
						// still the one read before the refresh, the status is 401 or a 400 on a
						// forced refresh, and a token is still stored. If another coroutine
						// already replaced or cleared the token, this caller only rethrows.
						val tokenUnchanged = options.forceLogoutOnFailure && previousToken != null &&
							activeToken?.accessToken == previousToken.accessToken
						val logoutStatus = error.httpStatus == HttpStatus.Unauthorized ||
							(forceRefresh && error.httpStatus == HttpStatus.BadRequest)

						// The session cannot be recovered, log out and clear the stored session
						if (tokenUnchanged && logoutStatus &&
							persistentStorageProvider.lastAccessTokenResponse != null) {
							MeasurementKitTag.DEFAULT.debug { "Token refresh failed, forcing logout" }
							context.sendMessage(SignOutMessage())
							persistentStorageProvider.reset(false)
						}
						throw error
					}
				}

				try {
					val verifier = if (options.useVerifier) persistentStorageProvider.codeVerifier else null
					return request(authToken.accessToken, verifier)
				}
				catch (error: RestException) {
					MeasurementKitTag.DEFAULT.debug { "Authenticated request failed: ${error.message}" }

					// attemptCount is checked before it is incremented, so one call makes at most
					// four authenticated requests (three refreshes) before a 401 is rethrown.
					if (error.httpStatus != HttpStatus.Unauthorized || attemptCount >= 3) {
						throw error
					}
					MeasurementKitTag.DEFAULT.debug { "Received 401, attempting token refresh" }
					// Force a refresh only if the rejected token is still the stored one. If
					// another coroutine already stored a newer token, the loop retries with it
					// without refreshing again.
					forceRefresh = authToken.accessToken == persistentStorageProvider.lastAccessTokenResponse?.accessToken
					attemptCount++
				}
			}
		}
		catch (error: Throwable) {
			MeasurementKitTag.DEFAULT.debug { "Request error: $error" }
			// Every failure leaves through mapError, including TokenUnavailableException and
			// errors from the unauthenticated path.
			throw mapError(error)
		}
	}

	/**
	 * Refreshes the OAuth2 access token using the server-side refresh flow.
	 *
	 * This function:
	 * 1. Sends a [RefreshAccessTokenMessage] through the runtime
	 * 2. Publishes the outcome to waiting coroutines
	 * 3. Returns the new token or throws the refresh error
	 *
	 * @param response The current token response to refresh.
	 * @return The new token response.
	 */
	private suspend fun refreshAccessToken(response: AccessTokenResponse): AccessTokenResponse {
		MeasurementKitTag.DEFAULT.debug { "Refreshing access token" }
		// The flag is set before the first suspension point. Callers arriving during the refresh
		// wait on tokenState instead of starting a second refresh.
		refreshing = true
		try {
			val result = try {
				Result.Success(
					context.sendMessage(RefreshAccessTokenMessage(response.refreshToken)) as AccessTokenResponse
				)
			}
			catch (error: Throwable) {
				Result.failure(error)
			}
			// The outcome is published before it is unwrapped, so waiters are released on failure
			// too and each of them rethrows the same error.
			tokenState.setValue(result)
			MeasurementKitTag.DEFAULT.debug { "Access token refresh finished" }
			return result.getOrThrow()
		}
		finally {
			// Cleared in finally so a failed refresh does not leave later callers waiting on
			// tokenState forever.
			refreshing = false
		}
	}

	/**
	 * Retrieves a valid access token, refreshing if necessary.
	 *
	 * Checks if the current token is valid (not expired, with a 10-second buffer).
	 * If a refresh is already in progress, waits for the result.
	 * If the token needs refresh, initiates the refresh flow.
	 *
	 * @param force If true, forces a token refresh even if current token is valid.
	 * @return The valid access token response.
	 * @throws TokenUnavailableException if no token is stored.
	 * @throws Throwable if token refresh fails.
	 */
	private suspend fun getValidAccessToken(force: Boolean): AccessTokenResponse {
		val currentTokenResponse = persistentStorageProvider.lastAccessTokenResponse
		if (currentTokenResponse == null) {
			MeasurementKitTag.DEFAULT.error { "No access token available" }
			throw TokenUnavailableException("Authentication token is not available, please create a session first.")
		}

		// If refresh is in progress, wait for result
		if (refreshing) {
			return awaitAccessToken()
		}

		if (!force) {
			// A token counts as valid only if it outlives the adjusted clock by the margin. With
			// expiry 1_000_000 ms and now 990_000 ms it is still used; at 990_001 ms it is
			// refreshed.
			val validToken = (currentTokenResponse.accessTokenExpirationTimestamp >= transientStorageProvider.getAdjustedTimestamp().plus(
				duration = TOKEN_EXPIRY_MARGIN
			).millisecondsSinceEpoch)
			if (validToken) {
				return currentTokenResponse
			}
		}

		MeasurementKitTag.DEFAULT.debug { "Access token invalid or forced refresh requested" }
		return refreshAccessToken(
			response = currentTokenResponse
		)
	}

	private suspend fun awaitAccessToken(): AccessTokenResponse {
		MeasurementKitTag.DEFAULT.debug { "Waiting for access token refresh from another coroutine" }
		val tokenResult = tokenState.awaitValue { true }
		MeasurementKitTag.DEFAULT.debug { "Received token result from refresh" }
		return tokenResult.getOrThrow()
	}

	/**
	 * Builds the complete set of request headers.
	 *
	 * Header construction strategy:
	 * - If countryCodeOverride is set: uses that value and reports a SIM card as installed
	 * - Otherwise: collects country codes from the platform context and the network operator
	 *   - Uses a set to deduplicate multiple sources
	 * - VPN and emulator state are always reported
	 * - The given headers come first, followed by the device headers
	 *
	 * @param headers Additional headers to include.
	 * @return Merged headers.
	 */
	private fun buildDefaultHeaders(headers: Iterable<Pair<String, List<String>>>): List<Pair<String, List<String>>> {
		val countryCode = when (countryCodeOverride) {
			null -> {
				val countries = mutableSetOf<String>()
				val platformContext = context.scheduler.getContext()
				val telephonyManager = platformContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

				// The country of the SIM card
				telephonyManager.simCountryIso?.takeIf { it.length == 2 }?.uppercase()?.let {
					countries.add(it)
				}

				// Add network operator country code
				// Only two-letter codes are kept and they are uppercased, so "nl" and "NL"
				// collapse into one entry.
				telephonyManager.networkCountryIso?.takeIf { it.length == 2 }?.uppercase()?.let {
					countries.add(it)
				}

				// Can be empty, giving the country header an empty value list.
				countries.toList()
			}
			else -> {
				// An override replaces all detected country sources with this single value.
				listOf(countryCodeOverride!!)
			}
		}

		val hasSimCard = when(countryCodeOverride) {
			// With an override set, a SIM card is always reported, whatever the real SIM state is.
			null -> (context.scheduler.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState != TelephonyManager.SIM_STATE_ABSENT
			else -> true
		}

		val vpnActive = run {
			val connectivityManager = context.scheduler.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
			// Reported as false when there is no active network or its capabilities are
			// unavailable.
			networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
		}

		val isEmulator = EmulatorDetector.isEmulator()

		val additional = listOf(
			"X-MeasurementKit-Vpn-Active" to listOf(vpnActive.toString()),
			"X-MeasurementKit-Network-Country" to countryCode,
			"X-MeasurementKit-Sim-Installed" to listOf(hasSimCard.toString()),
			"X-MeasurementKit-Emulator-Active" to listOf(isEmulator.toString()),
		)

		// Caller headers come first and the device headers are appended after them. Duplicate
		// names are kept, not replaced.
		return headers + additional
	}

	/**
	 * Converts a [Throwable] to the appropriate SDK exception type.
	 *
	 * Maps Ktor response exceptions to [RestException] and other exceptions
	 * using the [errorMapper] type hierarchy.
	 *
	 * @param error The throwable to map.
	 * @return The mapped throwable, or the original one if no mapping exists.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun mapError(error: Throwable): Throwable {
		return when {
			error is ResponseException -> {
				val response = error.response
				val status = response.status.toHttpStatus()
				// A status without a common error still yields a RestException, carrying the
				// exception message or its string form.
				val commonError = status.toCommonError() ?: MeasurementKitError.UnexpectedError(error.message ?: error.toString())
				RestException(status, commonError, null)
			}
			else -> {
				// Look through the Throwable map for common errors
				val clientType = error::class
				// Breadth-first walk over superclasses and interfaces, so the closest mapped
				// ancestor wins over a more distant one.
				val queue = ArrayDeque<KClass<*>>().apply {
					add(clientType)
				}
				var rval: Throwable?
				while (queue.isNotEmpty()) {
					val current = queue.removeFirst()
					if (errorMapper.exceptionMap[current] != null) {
						rval = ClientException(errorMapper.exceptionMap[current] as MeasurementKitClientError)
						return rval
					} else {
						// Any is skipped, so it is never matched and every walk ends at the top of
						// the hierarchy.
						val supertypes = current.superclasses.asSequence().filter { it != Any::class }
						for (supertype in supertypes) {
							queue.addLast(supertype)
						}
					}
				}
				// Unmapped errors are rethrown unchanged.
				error
			}
		}
	}
}
