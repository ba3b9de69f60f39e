package app.types

import format.TypeToken

/** The plugins' older name of [TypeToken]: the type a request or response body is coded as. */
typealias LanviBexType<T> = TypeToken<T>
