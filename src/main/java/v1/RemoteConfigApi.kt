package v1

import au.com.melmeren.model.RemoteConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import java.net.URL
import java.util.UUID

/**
 * The SDK config service at the global config's sdkConfigUrl: the remote settings of a project.
 */
interface RemoteConfigApi {

    @GET("{projectId}")
    fun getRemoteConfig(@Path("projectId") projectId: UUID): Call<RemoteConfig>

    companion object {
        fun create(url: URL): RemoteConfigApi = ServiceFactory.createRemoteConfigService(url.toString())
    }
}
