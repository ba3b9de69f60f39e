package app.telemetry

/**
 * Implementers supply a name; nothing here requires it to be unique or non-empty.
 */
interface NamedEntity
{
   /** The name of the entity. */
   val name: String
}
