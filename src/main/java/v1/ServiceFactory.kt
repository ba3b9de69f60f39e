package v1

import app.install.InstallRefParser
import app.json.JsonRequestBodyConverter
import app.notification.db.MoshiProvider
import network.HttpClientProvider
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Builds the clients of the SDK's web services. The Retrofit ones share the SDK's OkHttp client
 * and read and write JSON with the shared Moshi instance.
 */
object ServiceFactory {

    /**
     * Global config service used until the SDK is told another one.
     */
    const val DEFAULT_GLOBAL_CONFIG_URL = "https://globalconfig.service.example/"

    /**
     * Request bodies go through JsonRequestBodyConverter; an empty response body reads as null.
     */
    private val moshiConverters = object : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            val adapter = MoshiProvider.moshi.adapter<Any>(type)
            return Converter<ResponseBody, Any?> { body ->
                body.use { if (it.contentLength() == 0L) null else adapter.fromJson(it.source()) }
            }
        }

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody> = JsonRequestBodyConverter(MoshiProvider.moshi.adapter<Any>(type))
    }

    /**
     * Retrofit needs a base URL ending in a slash, so one is added when missing.
     */
    internal fun <T> create(url: String, service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(HttpClientProvider.httpClient)
            .addConverterFactory(moshiConverters)
            .build()
            .create(service)

    fun createGlobalConfigService(url: String): ConfigService = create(url, ConfigService::class.java)

    fun createRemoteConfigService(url: String): RemoteConfigApi = create(url, RemoteConfigApi::class.java)

    fun createNotificationService(url: String): InstallRefParser = InstallRefParser.create(url)
}
