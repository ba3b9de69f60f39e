package app.location

import android.content.Context
import app.notification.db.MoshiProvider
import com.taldatix.mobilesync.MobileSyncException
import com.squareup.moshi.Types
import java.util.ArrayList

/**
 * What _builderData holds depends on the constructor and kind. Each method casts it to the type it
 * needs, so calling a method that does not match the stored data throws ClassCastException.
 */
class ContextLogger(
    val kind: Int,
    val _builderData: Any?
): EventCallback, R1.m_2, p8.a_2, l4.b_2 {

    constructor(context: Context) : this(0, context)
    /**
     * Kind 5 stores a Moshi adapter for Map<String, String>. Any other kind stores the ThreadLocal
     * that setError writes to.
     */
    constructor(kind: Int) : this(kind, if (kind == 5) MoshiProvider.moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)) else ThreadLocal<MobileSyncException>())


    override fun onEvent(message: String, sendImmediately: Boolean, updateCache: Boolean) {
        SdkLogger.writeLog(_builderData as Context, message, updateCache)
    }

    fun setError(t: MobileSyncException) {
        (_builderData as ThreadLocal<MobileSyncException>).set(t)
    }

    /**
     * True only for exactly one item whose c() is true.
     */
    override fun d(): kotlin.Boolean {
        return ((_builderData as ArrayList<*>).size == 1) && ((_builderData as ArrayList<*>).get(0) as Y1.a_2).c()
    }

    /**
     * The first item alone picks the result type, so an empty list throws
     * IndexOutOfBoundsException.
     */
    override fun e(): N1.a_2 {
        val items = _builderData as ArrayList<*>
        return if ((items.get(0) as Y1.a_2).c()) {
            N1.k_2(items)
        } else {
            N1.j_2(items)
        }
    }

    override fun f(): List<*> {
        return _builderData as ArrayList<*>
    }

    override fun get(): Any {
        // Kind 3 expects b7.a_2. Any other kind expects Ua.S_2 with a Context in a.
        when (kind) {
            3 -> {
                val provider = (_builderData as b7.a_2).c
                F7.b_2.b(provider)
                return provider
            }
            else -> {
                val arg = (_builderData as Ua.S_2).a as Context
                val intValue = q4.y_2.d
                return q4.y_2(intValue, arg, "com.google.android.datatransport.events")
            }
        }
    }
}
