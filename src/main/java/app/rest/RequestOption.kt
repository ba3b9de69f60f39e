package app.rest

import rest.RequestOptions

/** The plugins' older name of [RequestOptions]: how a REST request is sent. */
typealias RequestOption = RequestOptions
