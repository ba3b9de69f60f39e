package app.location

import app.error.SensorError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Turns a Retrofit callback into a handler call with a body or an error.
 */
class ResponseCallback(
    val handler: ConfigLoadCallback
) : Callback<Any?> {
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful) {
            // A successful response can still pass a null body together with a null error.
            handler(response.body(), null)
        } else {
            val msg = response.message()
            handler(null, SensorError(msg))
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        // A throwable without a message gives the text "null".
        val error = SensorError(t.message.toString())
        handler(null, error)
    }
}
