/*
 * Three variance kinds, each printed through toString as its presentation text.
 */
package types

enum class Variance(private val presentation: String) {
    IN("in"),
    OUT("out"),
    INV("");

    override fun `toString`() = presentation
}
