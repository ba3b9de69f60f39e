/*
 * Returns the value of one of four flag objects chosen by kind, each fetched from its holder's
 * supplier and cast to the expected flag type.
 */
package app.http.plugins

import com.google.android.gms.internal.measurement.ClientFlags
import com.google.android.gms.internal.measurement.ClientFlagsHolder
import com.google.android.gms.internal.measurement.ConfigFlags
import com.google.android.gms.internal.measurement.ConfigFlagsHolder
import com.google.android.gms.internal.measurement.SdkFlags
import com.google.android.gms.internal.measurement.SdkFlagsHolder
import com.google.android.gms.internal.measurement.ServiceFlags
import com.google.android.gms.internal.measurement.ServiceFlagsHolder
import app.measurement.Provider2

class ServiceSupplier(val kind: Int) : Provider2<Any?> {
    override fun get(): Any? {
        // Kinds 1 to 3 pick client, service and SDK flags; every other kind, including 0, reads
        // the config flags. A supplier returning another type throws ClassCastException.
        return when (kind) {
            1 -> (ClientFlagsHolder.supplier.get() as ClientFlags).value()
            2 -> (ServiceFlagsHolder.supplier.get() as ServiceFlags).value()
            3 -> (SdkFlagsHolder.supplier.get() as SdkFlags).value()
            else -> (ConfigFlagsHolder.supplier.get() as ConfigFlags).value()
        }
    }
}
