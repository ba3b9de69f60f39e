package v1

import au.com.melmeren.point.api.GlobalConfigResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The global config service: for a project it names the point API, notification and SDK config
 * endpoints the SDK talks to.
 */
interface ConfigService {

    @GET("{projectId}")
    suspend fun fetch(@Path("projectId") projectId: String): Response<GlobalConfigResponse>
}
