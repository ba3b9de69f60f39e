/*
 * Reads the device timezone offset and locale tag once, in onInitialize. The getters check
 * initialization and then return these cached values. Later timezone or locale changes are not
 * picked up.
 */
package app.measurement;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LocaleInfo extends DeviceInfoBase {

    public String localeTag;

    public long timezoneOffsetMinutes;

    @Override
    public final boolean onInitialize() {
        Calendar calendar = Calendar.getInstance();
        // Example: a zone offset of 3600000 ms plus a daylight offset of 3600000 ms converts to
        // 120 minutes.
        TimeUnit timeUnit = TimeUnit.MINUTES;
        // zone offset plus daylight saving offset, converted to minutes
        this.timezoneOffsetMinutes = timeUnit.convert(calendar.get(15) + calendar.get(16), TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        // English lowercasing keeps the tag independent of the default locale's case rules, for
        // example Turkish dotless i.
        this.localeTag = Hashing.Joiner.join(locale.getLanguage().toLowerCase(Locale.ENGLISH), "-", locale.getCountry().toLowerCase(Locale.ENGLISH));
        return false;
    }

    public final long getTimezoneOffsetMinutes() {
        checkInitialized();
        return this.timezoneOffsetMinutes;
    }

    public final String getLocaleTag() {
        checkInitialized();
        return this.localeTag;
    }

    public LocaleInfo(Subscriber subscriber) {
        super(subscriber);
    }
}
