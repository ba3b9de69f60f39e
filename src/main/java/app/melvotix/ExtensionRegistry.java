/*
 * Declares protobuf-lite extension fields on message types from the Kotlin metadata ProtoBuf
 * schema and adds them to an ExtensionRegistryLite, so a parser given that registry can decode
 * those fields. The static initializer builds every extension once, when the class is first used.
 * registerExtensions only hands over those finished objects, so it can be called for any number of
 * registries. Ten extensions carry repeated Annotation messages; intExtension is a singular INT32
 * on Package and sectionStyleExtension a singular Annotation.Argument.Value on Property.
 */
package app.melvotix;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

/**
 * Holds twelve static constants built once in the static block below and handed to a registry by
 * registerExtensions. Every constant added here needs a matching registry.add call there.
 */
public final class ExtensionRegistry {
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Package, Integer> intExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>> rootExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>> itemExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>> headerExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> sectionExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> sectionSizeExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> sectionFlagExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value> sectionStyleExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.EnumEntry, List<ProtoBuf.Annotation>> fieldExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>> tagExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>> packageExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>> serviceExtension;

    static {
        // Scalar singular extension: the arguments are the containing type's default instance, the
        // default value 0, no message prototype and no enum map (both null), field number 151,
        // wire type INT32, and the boxed Java type Integer.
        intExtension = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.Package.getDefaultInstance(), 0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);

        // Locals shared by the calls below, so each default instance and the MESSAGE type are
        // fetched once.
        ProtoBuf.Class rootDefault = ProtoBuf.Class.getDefaultInstance();
        ProtoBuf.Annotation defaultExtension = ProtoBuf.Annotation.getDefaultInstance();
        WireFormat.FieldType messageType = WireFormat.FieldType.MESSAGE;
        // The same default Annotation instance and MESSAGE type are shared by every list-valued constant.
        // Most of them pass 150, and they differ only in the first argument.
        rootExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(rootDefault, defaultExtension, null, 150, messageType, false, ProtoBuf.Annotation.class);
        // The false argument marks the list as not packed, which protobuf allows only for scalar
        // types anyway, so each Annotation is written as its own tagged message.
        itemExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Constructor.getDefaultInstance(), defaultExtension, null, 150, messageType, false, ProtoBuf.Annotation.class);
        headerExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Function.getDefaultInstance(), defaultExtension, null, 150, messageType, false, ProtoBuf.Annotation.class);
        // sectionType is the containing Property for the three lists below and also for
        // sectionStyleExtension.
        ProtoBuf.Property sectionType = ProtoBuf.Property.getDefaultInstance();
        // These three constants share one Property value and differ only in the number: 150, 152 and
        // 153.
        sectionExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(sectionType, defaultExtension, null, 150, messageType, false, ProtoBuf.Annotation.class);
        sectionSizeExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(sectionType, defaultExtension, null, 152, messageType, false, ProtoBuf.Annotation.class);
        sectionFlagExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(sectionType, defaultExtension, null, 153, messageType, false, ProtoBuf.Annotation.class);

        ProtoBuf.Annotation.Argument.Value enumValue;
        // For a singular MESSAGE extension the second argument is the value reported when the
        // field is absent and the third is the prototype used to parse it; here both are Value's
        // default instance.
        ProtoBuf.Annotation.Argument.Value enumDefault = enumValue = ProtoBuf.Annotation.Argument.Value.getDefaultInstance();
        // The same Value instance is passed as both the value and the default. This constant is
        // singular with 151, like intExtension, rather than repeated.
        sectionStyleExtension = GeneratedMessageLite.newSingularGeneratedExtension(sectionType, enumValue, enumDefault, null, 151, messageType, ProtoBuf.Annotation.Argument.Value.class);

        // The last four repeat the list pattern above on EnumEntry, ValueParameter, Type and
        // TypeParameter, each with field number 150.
        fieldExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.EnumEntry.getDefaultInstance(), defaultExtension, null, 150, messageType, false, ProtoBuf.Annotation.class);
        tagExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.ValueParameter.getDefaultInstance(), defaultExtension, null, 150, messageType, false, ProtoBuf.Annotation.class);
        packageExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Type.getDefaultInstance(), defaultExtension, null, 150, messageType, false, ProtoBuf.Annotation.class);
        serviceExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.TypeParameter.getDefaultInstance(), defaultExtension, null, 150, messageType, false, ProtoBuf.Annotation.class);
    }

    /**
     * A parser finds an extension by its containing message type plus field number; the twelve
     * pairs added here are all distinct, and the order of the add calls has no effect on lookup.
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        registry.add(intExtension);
        registry.add(rootExtension);
        registry.add(itemExtension);
        registry.add(headerExtension);
        registry.add(sectionExtension);
        registry.add(sectionSizeExtension);
        registry.add(sectionFlagExtension);
        registry.add(sectionStyleExtension);
        registry.add(fieldExtension);
        registry.add(tagExtension);
        registry.add(packageExtension);
        registry.add(serviceExtension);
    }
}
