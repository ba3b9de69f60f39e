package app.melvotix;

import java.util.List;

import r9.a_2;
import r9.b_2;
import r9.c_2;
import r9.f_2;
import r9.h_2;
import r9.k_2;
import r9.m_2;
import r9.p_2;
import r9.r_2;
import r9.t_2;

import x9.e_2;
import x9.g_2;
import x9.u_2;

/**
 * Holds twelve static constants built once in the static block below and handed to a registry by
 * registerExtensions. Every constant added here needs a matching registry.a call there.
 */
public final class ExtensionRegistry {
    public static final g_2.f_2<k_2, Integer> intExtension;
    public static final g_2.f_2<b_2, List<a_2>> rootExtension;
    public static final g_2.f_2<c_2, List<a_2>> itemExtension;
    public static final g_2.f_2<h_2, List<a_2>> headerExtension;
    public static final g_2.f_2<m_2, List<a_2>> sectionExtension;
    public static final g_2.f_2<m_2, List<a_2>> sectionSizeExtension;
    public static final g_2.f_2<m_2, List<a_2>> sectionFlagExtension;
    public static final g_2.f_2<m_2, a_2.b_2.c_2> sectionStyleExtension;
    public static final g_2.f_2<f_2, List<a_2>> fieldExtension;
    public static final g_2.f_2<t_2, List<a_2>> tagExtension;
    public static final g_2.f_2<p_2, List<a_2>> packageExtension;
    public static final g_2.f_2<r_2, List<a_2>> serviceExtension;

    static {
        intExtension = g_2.h(k_2.k, 0, null, 151, u_2.INT32, Integer.class);

        b_2 rootDefault = b_2.b0;
        a_2 defaultExtension = a_2.g;
        u_2 messageType = u_2.MESSAGE;
        // The same default a_2 instance and MESSAGE type are shared by every list-valued constant.
        // Most of them pass 150, and they differ only in the first argument.
        rootExtension = g_2.g(rootDefault, defaultExtension, 150, messageType, a_2.class);
        itemExtension = g_2.g(c_2.i, defaultExtension, 150, messageType, a_2.class);
        headerExtension = g_2.g(h_2.M, defaultExtension, 150, messageType, a_2.class);
        m_2 sectionType = m_2.M;
        // These three constants share one m_2 value and differ only in the number: 150, 152 and
        // 153.
        sectionExtension = g_2.g(sectionType, defaultExtension, 150, messageType, a_2.class);
        sectionSizeExtension = g_2.g(sectionType, defaultExtension, 152, messageType, a_2.class);
        sectionFlagExtension = g_2.g(sectionType, defaultExtension, 153, messageType, a_2.class);

        a_2.b_2.c_2 enumValue;
        a_2.b_2.c_2 enumDefault = enumValue = a_2.b_2.c_2.p;
        // The same c_2 constant is passed as both the value and the default. This constant uses
        // g_2.h with 151, like intExtension, rather than g_2.g.
        sectionStyleExtension = g_2.h(sectionType, enumValue, enumDefault, 151, messageType, a_2.b_2.c_2.class);

        fieldExtension = g_2.g(f_2.g, defaultExtension, 150, messageType, a_2.class);
        tagExtension = g_2.g(t_2.l, defaultExtension, 150, messageType, a_2.class);
        packageExtension = g_2.g(p_2.L, defaultExtension, 150, messageType, a_2.class);
        serviceExtension = g_2.g(r_2.m, defaultExtension, 150, messageType, a_2.class);
    }

    public static void registerExtensions(e_2 registry) {
        // Class initialization runs the static block first, so none of these arguments is null
        // here.
        registry.a(intExtension);
        registry.a(rootExtension);
        registry.a(itemExtension);
        registry.a(headerExtension);
        registry.a(sectionExtension);
        registry.a(sectionSizeExtension);
        registry.a(sectionFlagExtension);
        registry.a(sectionStyleExtension);
        registry.a(fieldExtension);
        registry.a(tagExtension);
        registry.a(packageExtension);
        registry.a(serviceExtension);
    }
}
