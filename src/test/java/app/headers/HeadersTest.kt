package app.headers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HeadersTest {
  private class Builder : HeadersBuilder(2) {
    fun build(caseInsensitive: Boolean): Headers = HeadersImpl(values, caseInsensitive)
  }

  @Test
  fun namesAreReadBackIgnoringCaseAndAppendingKeepsBothValues() {
    val builder = Builder()
    builder("X-Client-Id", listOf("first"))
    builder("x-client-id", listOf("second"))
    builder("Accept", listOf("application/json"))

    val headers = builder.build(caseInsensitive = true)

    val byName = headers.entries.associate { it.key to it.value }
    assertEquals(listOf("X-Client-Id", "Accept"), byName.keys.toList())
    assertEquals(listOf("first", "second"), byName["X-Client-Id"])
    val map = CaseInsensitiveMutableMap<List<String>>().apply { headers.forEach { (k, v) -> put(k, v) } }
    assertEquals(listOf("first", "second"), map["x-client-id"])
    assertEquals(listOf("application/json"), map["ACCEPT"])
    assertNull(map["X-Client"])
  }
}
