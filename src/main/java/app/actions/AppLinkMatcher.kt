/*
 * Matches app links against one path pattern with #{name} placeholders and a declared set of query
 * parameters, and builds such links back from an action. match checks the scheme, host and path
 * prefix, and walks the path against the pattern to collect placeholder values. It then adds the
 * declared query values and hands that case-insensitive map, with the link's uuid, to the
 * subclass's createAction. createUrl runs the other way: the subclass's fillParameters fills a
 * map, and buildUrl writes placeholder values into the path and declared names into the query,
 * then adds uuid. A link round-trips only when fillParameters writes the names that createAction
 * reads.
 */
package app.actions

import app.actions.Linkable.QueryParam
import app.headers.CaseInsensitiveMutableMap
import app.headers.ReadOnlyCaseInsensitiveMap
import io.ktor.http.Parameters
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.decodeURLQueryComponent
import io.ktor.http.encodedPath
import io.ktor.http.encodeURLPathPart
import org.lanvibex.common.UUID
import org.lanvibex.common.parseUuidOrNull
import trace.tracedLazy
import kotlin.reflect.KClass

abstract class AppLinkMatcher<A: Linkable>
constructor(private val applicationLinkClass: KClass<*>,
            private val scheme: String = DEFAULT_SCHEME,
            private val host: String = DEFAULT_HOST,
            private val pathPrefix: String? = DEFAULT_PATH_PREFIX,
            private val additionalSchemes: Set<String> = DEFAULT_ADDITIONAL_SCHEMES,
            val pathPattern: String,
            val queryParameters: Set<QueryParam> = emptySet()): LinkMatcher<A> {

  companion object {
    private val DEFAULT_SCHEME by tracedLazy("https")
    private val DEFAULT_ADDITIONAL_SCHEMES by tracedLazy(setOf("jaggerapp"))
    private val DEFAULT_HOST by tracedLazy("jaggerapp.com")
    private val DEFAULT_PATH_PREFIX by tracedLazy("/app")

    /**
     * Throws IllegalArgumentException on null; when thrown inside createAction, match catches it
     * and returns null.
     */
    protected fun <T: Any> checkRequired(value: T?): T = requireNotNull(value) { "Value for is required" }
    /**
     * The receiver compiles to the same JVM parameter as the function above, so this overload
     * needs its own JVM name to avoid a signature clash.
     */
    @JvmName("checkRequiredOf")
    protected fun <T: Any> T?.checkRequired(): T = checkRequired(this)

    /**
     * Throws IllegalArgumentException for a blank value.
     */
    protected fun validateParameter(value: String) = require(value.isNotBlank()) { "Value must not be blank" }

    /**
     * Only the exact lowercase strings true and false are accepted from the first value; a missing
     * key gives null and anything else throws.
     */
    protected fun CaseInsensitiveMutableMap<List<String>>.getBoolean(key: String): Boolean? {
      return when(val rawValue = get(key)?.first()) {
        "true" -> true
        "false" -> false
        null -> null
        else -> throw IllegalArgumentException("The string doesn't represent a boolean value: $rawValue")
      }
    }
    protected fun ReadOnlyCaseInsensitiveMap<List<String>>.getString(key: String): String? = get(key)?.first()
    protected fun ReadOnlyCaseInsensitiveMap<List<String>>.getMandatoryString(key: String): String = checkRequired(getString(key))

    /**
     * Every value split at commas, the form addParameter writes a joined list in.
     */
    protected fun ReadOnlyCaseInsensitiveMap<List<String>>.getStringArray(key: String): List<String>? =
        get(key)?.flatMap { it.split(',') }

    /** Appends value to those already under key. */
    protected fun CaseInsensitiveMutableMap<List<String>>.addParameter(key: String, value: String) {
      // For example, a key holding [a] becomes [a, b] after adding b, and a missing key starts
      // from an empty list.
      put(key, get(key).orEmpty() + value)
    }

    /** Replaces the values under key with the single value. */
    protected operator fun CaseInsensitiveMutableMap<List<String>>.set(key: String, value: String) {
      put(key, listOf(value))
    }
  }

  /**
   * Returning null or throwing rejects the link, since match returns null in both cases.
   */
  protected abstract fun createAction(uuid: UUID, parameterMap: CaseInsensitiveMutableMap<List<String>>): A?
  abstract fun fillParameters(parameterMap: CaseInsensitiveMutableMap<List<String>>, action: A)


  override fun match(url: AppLink): A? {
    // A link is accepted under the default scheme or any additional one, but only on the exact
    // configured host.
    if (scheme != url.url.protocol.name && url.url.protocol.name !in additionalSchemes) return null
    if (host != url.url.host) return null

    val parameterMap = CaseInsensitiveMutableMap<List<String>>()
    var pathToMatch = url.url.encodedPath

    // The prefix must lead the encoded path and is cut off before matching, so pathPattern is
    // written without it.
    pathPrefix?.let {
      if (!pathToMatch.startsWith(it)) return null
      pathToMatch = pathToMatch.substring(it.length)
    }

    var pathParameterName: String? = null
    val pathParameterBuilder = StringBuilder()
    val pathParameterNameBuilder = StringBuilder()

    var matchedPathPatterns = true
    var remainingPathToMatchIndex = 0
    var remainingPathPatternIndex = 0

    // Closes the current placeholder: a non-empty value is decoded with plus as space and stored
    // under its name, an empty one is dropped, and the reset name makes later characters match
    // literally.
    fun addParameter() {
      val pathParameterValue = pathParameterBuilder.toString()
      pathParameterName?.let { parameterName ->
        if (pathParameterValue.isNotEmpty()) {
          parameterMap[parameterName] = listOf(pathParameterValue.decodeURLQueryComponent(plusIsSpace = true))
        }
      }

      pathParameterNameBuilder.setLength(0)
      pathParameterBuilder.setLength(0)
      pathParameterName = null
    }

    // Walks the path and the pattern together, collecting #{name} segments as path parameters
    while (remainingPathToMatchIndex < pathToMatch.length) {
      // Example: pattern /survey/#{id} against /survey/abc matches /survey/ literally, collects a,
      // b and c into id, and the final addParameter stores id=abc.
      val character = pathToMatch[remainingPathToMatchIndex]
      val remainingPattern = pathPattern.getOrNull(remainingPathPatternIndex)

      // A slash always ends a placeholder, so a value spans at most one path segment; the slash
      // itself is then matched literally.
      if (character == '/') {
        addParameter()
      } else if (remainingPattern == '#') {
        val nextPattern = pathPattern.getOrNull(remainingPathPatternIndex + 1)
        // Only #{ opens a placeholder: the pattern index jumps past the closing brace and the
        // current path character becomes the value's first. A lone # is matched literally.
        if (nextPattern == '{') {
          pathParameterNameBuilder.setLength(0)
          pathParameterBuilder.setLength(0)
          remainingPathPatternIndex += 2
          while (remainingPathPatternIndex < pathPattern.length) {
            val patternCharacter = pathPattern[remainingPathPatternIndex++]
            if (patternCharacter == '}') break
            pathParameterNameBuilder.append(patternCharacter)
          }

          pathParameterName = pathParameterNameBuilder.toString()
        }
      }

      pathParameterName?.let {
        pathParameterBuilder.append(character)
      } ?: run {
        // Outside a placeholder each path character must equal the next pattern character, so
        // after a closing brace the pattern needs a slash or its end.
        if (remainingPattern != null && character == remainingPattern) {
          ++remainingPathPatternIndex
        } else {
          // This only leaves run; the loop keeps walking and the flag makes match return null
          // afterwards.
          matchedPathPatterns = false
          return@run
        }
      }

      ++remainingPathToMatchIndex
    }

    if (!matchedPathPatterns) return null
    addParameter()

    // A path that runs out early, like /survey against /survey/complete, leaves the pattern index
    // short of its length and fails here.
    if (remainingPathToMatchIndex != pathToMatch.length || remainingPathPatternIndex != pathPattern.length) {
      return null
    }

    // Undeclared query names are ignored. A declared name with no values fails the match if it is
    // required and is skipped otherwise. Its values overwrite a path placeholder of the same name.
    queryParameters.forEach { queryParameter ->
      val values = url.url.parameters.getAll(queryParameter.name) ?: emptyList()
      if (values.isEmpty()) {
        if (queryParameter.required) {
          return null
        } else {
          return@forEach
        }
      }

      parameterMap[queryParameter.name] = values
    }

    // When the uuid value is absent or does not parse, a newly constructed UUID is used instead.
    val uuid = url.url.parameters.getAll("uuid")?.firstOrNull()?.let {
      UUID.parseUuidOrNull(it)
    } ?: UUID()

    // Any Exception from createAction, such as a failed checkRequired, counts as no match.
    return try {
      createAction(uuid, parameterMap)
    } catch (exception: Exception) {
      return null
    }
  }

  /**
   * This runs the whole match including createAction, so a link that parses but builds no action
   * does not match.
   */
  override fun matches(url: AppLink): Boolean = match(url) != null

  /**
   * Null overrides fall back to the matcher's own values, so a null pathPrefix keeps the
   * configured prefix rather than dropping it.
   */
  fun createUrl(link: A, scheme: String? = null, host: String? = null, pathPrefix: String? = null): AppLink =
      buildUrl(scheme, host, pathPrefix, link.uuid) { fillParameters(this, link) }

  private fun buildUrl(scheme: String? = null, host: String? = null, pathPrefix: String? = null, uuid: UUID,
                       function: CaseInsensitiveMutableMap<List<String>>.() -> Unit): AppLink {
    val paramMap = CaseInsensitiveMutableMap<List<String>>()
    paramMap.function()

    // Only declared query names with at least one value reach the query; other paramMap entries
    // appear only as path placeholders.
    val queryParamMap = CaseInsensitiveMutableMap<MutableList<String>>().apply {
      queryParameters.forEach {
        paramMap[it.name]?.let { values ->
          if (values.isNotEmpty()) {
            getOrPut(it.name) { mutableListOf() }.addAll(values)
          }
        }
      }
    }

    // uuid always comes from the action, so values filled under a declared parameter named uuid
    // raise IllegalStateException.
    check(!queryParamMap.contains("uuid")) { "uuid is a reserved query parameter" }
    queryParamMap["uuid"] = mutableListOf(uuid.toString())

    val effectiveScheme = scheme ?: this.scheme
    val effectiveHost = host ?: this.host
    val effectivePathPrefix = pathPrefix ?: this.pathPrefix
    val pathParamNameBuilder = StringBuilder()
    val writePath = StringBuilder()

    var index = 0
    // A placeholder takes the first value under its name, path-encoded, or writes nothing when the
    // name is missing.
    fun writePathParam() {
      if (pathParamNameBuilder.isNotEmpty()) {
        val paramValue = paramMap[pathParamNameBuilder.toString()]?.firstOrNull() ?: ""
        writePath.append(paramValue.encodeURLPathPart())
        pathParamNameBuilder.setLength(0)
      }
    }

    // Example: prefix /app, pattern /item/#{id} and id=a b give the path /app/item/a%20b.
    effectivePathPrefix?.let(writePath::append)

    // Replaces #{name} segments of the pattern with the encoded parameter values
    while (index < pathPattern.length) {
      val character = pathPattern[index++]
      if (character == '#' && pathPattern.getOrNull(index) == '{') {
        pathParamNameBuilder.setLength(0)
        index++
        while (index < pathPattern.length) {
          val char = pathPattern[index++]
          if (char == '}') break
          pathParamNameBuilder.append(char)
        }

        writePathParam()
      } else {
        writePath.append(character)
      }
    }

    writePathParam()

    // The path is set as encodedPath, so literal pattern text goes in as written and only
    // placeholder values were encoded.
    return AppLink(URLBuilder(protocol = URLProtocol(effectiveScheme, 0), host = effectiveHost, parameters = Parameters.build {
      queryParamMap.forEach { (name, values) -> appendAll(name, values) }
    }).apply { encodedPath = writePath.toString() }.build())
  }

}
