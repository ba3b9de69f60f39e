package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.model.common.MeasurementKitClientError
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlin.reflect.KClass
import kotlinx.serialization.SerializationException

/**
 * The client error each kind of failure of a request stands for. A failure is looked up by its
 * class and then by its ancestors, nearest first, so the most specific entry wins.
 */
class ErrorMapping {
    val exceptionMap: Map<KClass<*>, MeasurementKitClientError> = mapOf(
        // No name resolution means no usable network at all.
        UnknownHostException::class to MeasurementKitClientError.NoInternet(),
        NoRouteToHostException::class to MeasurementKitClientError.NoInternet(),
        ConnectException::class to MeasurementKitClientError.NoServerConnection(),
        SSLException::class to MeasurementKitClientError.NoServerConnection(),
        ConnectTimeoutException::class to MeasurementKitClientError.ConnectionTimeOut(),
        HttpRequestTimeoutException::class to MeasurementKitClientError.RequestTimeOut(),
        SocketTimeoutException::class to MeasurementKitClientError.RequestTimeOut(),
        SocketException::class to MeasurementKitClientError.NetworkConnectionLost(),
        IOException::class to MeasurementKitClientError.NetworkConnectionLost(),
        SerializationException::class to MeasurementKitClientError.BadServerResponse(),
    )
}
