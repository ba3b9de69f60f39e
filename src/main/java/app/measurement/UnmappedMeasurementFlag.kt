package app.measurement

/**
 * Thrown by a measurement-flag default supplier whose flag holder (a shrunk holder such as
 * `x4_2`/`A4_2`, `r4_2`/`u4_2`, `I4_2`/`H4_2`, `b5_2`/`e5_2`) has no identifiable counterpart in
 * the served play-services-measurement-impl: its flags interface (`zzov` in 22.1.0) declares a
 * different set of flags, so the member cannot be matched by name or position. The served library
 * reads its own flags itself; nothing in the app constructs these suppliers.
 */
class UnmappedMeasurementFlag(holder: String, member: String) :
    UnsupportedOperationException("measurement flag $holder.$member() has no counterpart in the served play-services-measurement-impl")
