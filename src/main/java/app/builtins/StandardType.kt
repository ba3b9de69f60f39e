package app.builtins

/** The built-in types a return-type check can ask for. */
enum class StandardType {
    BOOLEAN,
    INT,
    UNIT,
}
