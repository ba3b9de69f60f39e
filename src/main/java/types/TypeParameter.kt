package types

/** A type parameter as the type system context sees it: the marker of its constructor. */
typealias TypeParameter = TypeParameterMarker
