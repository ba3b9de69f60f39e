package app.measurement

/** A measurement-flag default supplier: [d] gives the flag's value. */
interface K_2 {
    fun d(): Any?
}
