/*
 * Value type describing the device's OS versions, manufacturer and model. equals compares all four
 * fields and hashCode mixes the same four, so equal instances give equal hashes. toString reports
 * Android as the OS in every case.
 */
package app.device

import java.util.Objects

class DeviceProperties
(
	val osSemanticVersion: String,
	val osVersion: Int,
	val manufacturer: String,
    val model: String
)
{

	override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        // This is-check accepts subclasses, unlike IdentifiedBase's exact-class comparison.
        if (other !is DeviceProperties)
        {
            return false
        }
        val object2 = other
        if (Objects.equals(this.osSemanticVersion, object2.osSemanticVersion).not())
        {
            return false
        }
        if (this.osVersion != object2.osVersion)
        {
            return false
        }
        if (Objects.equals(this.manufacturer, object2.manufacturer).not())
        {
            return false
        }
        return  Objects.equals(this.model, object2.model)
    }

    override fun hashCode(): Int {
        var i = this.osSemanticVersion.hashCode()
        // Each step multiplies by 31 and Int overflow wraps silently, so the result depends on
        // field order; the constant shifts every hash equally.
        var i2: Int = ((i + -868680815) * 31 + this.osVersion) * 31
        var i3 = (this.manufacturer.hashCode() + i2) * 31
        return this.model.hashCode() + i3
    }

    override fun toString(): String
    {
        // os=Android is fixed text, not taken from any field.
        return StringBuilder(
                        "DeviceProperties(os=Android, osSemanticVersion=")
                        .append(this.osSemanticVersion)
                        .append(", osVersion=")
                        .append(this.osVersion)
                        .append(", manufacturer=")
                        .append(this.manufacturer)
                        .append(", model=")
                        .append(this.model)
                        .append(")")
                        .toString()
    }
}
