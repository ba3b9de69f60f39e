package app.core2

/** A successful [Result] holding [value]; the counterpart of [Result.Companion.failure]. */
fun <R> Result.Companion.success(value: R): Result<R> = Result.Success(value)
