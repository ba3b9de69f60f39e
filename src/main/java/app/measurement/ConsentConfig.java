/*
 * Keeps one consent status per consent type in an enum-keyed map and renders the whole map as a
 * code string. Statuses are set either directly or from a numeric code, and toString reports every
 * type, including ones never set.
 */
package app.measurement;

import java.util.EnumMap;

public final class ConsentConfig {
    public final EnumMap<ConsentSpec.ConsentType, ConsentStatus> consents;

    public ConsentConfig() {
        this.consents = new EnumMap<>(ConsentSpec.ConsentType.class);
    }

    public final void setConsentFromCode(ConsentSpec.ConsentType type, int i) {
        ConsentStatus fallback = ConsentStatus.UNSET;
        // The numeric code picks the status: -30 gives TCF, -20 and 0 both give API, -10 gives
        // MANIFEST, 30 gives INITIALIZATION, and any other value, such as 5, gives UNSET.
        this.consents.put(type, i != -30 ? i != -20 ? i != -10 ? i != 0 ? i != 30 ? fallback : ConsentStatus.INITIALIZATION : ConsentStatus.API : ConsentStatus.MANIFEST : ConsentStatus.API : ConsentStatus.TCF);
    }

    public final void setConsent(ConsentSpec.ConsentType type, ConsentStatus status) {
        this.consents.put(type, status);
    }

    @Override
    public final String toString() {
        // The output is "1" followed by one code per type in enum declaration order, so its length
        // depends only on how many types exist.
        StringBuilder sb = new StringBuilder("1");
        for (ConsentSpec.ConsentType type : ConsentSpec.ConsentType.values()) {
            ConsentStatus status = this.consents.get(type);
            if (status == null) {
                status = ConsentStatus.UNSET;
            }
            sb.append(ConsentStatus.code(status));
        }
        return sb.toString();
    }

    public ConsentConfig(EnumMap<ConsentSpec.ConsentType, ConsentStatus> enumMap) {
        this.consents = new EnumMap<>(ConsentSpec.ConsentType.class);
        // Entries are copied into a new map, so later changes to the argument map don't affect
        // this instance.
        this.consents.putAll(enumMap);
    }
}
