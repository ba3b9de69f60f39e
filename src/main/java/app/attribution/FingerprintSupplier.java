/*
 * Supplies, on demand, either a log line about a referral deeplink (kind 0) or a
 * FingerprintMetaData record (any other kind). The record combines the user and country from an
 * access token response, device and network details from a player session, and the latest location
 * from a location provider. All inputs come through three untyped slots whose types depend on
 * kind.
 */
package app.attribution;

import app.logging.Availability;
import app.logging.PlatformKind;
import app.logging.PlayerSession;

import com.appsflyer.deeplink.DeepLink;
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse;
import com.taldatix.measurementkit.model.location.GeoCoordinate;
import com.taldatix.measurementkit.model.location.GeoLocation;
import com.taldatix.measurementkit.module.provider.FingerprintMetaData;
import com.taldatix.measurementkit.module.provider.FingerprintPlatform;
import com.taldatix.measurementkit.module.provider.LocationProvider;

import kotlin.jvm.functions.Function0;

import org.lanvibex.common.UUID;
import org.lanvibex.model.core.TimeZone;
import org.lanvibex.model.core.Timestamp;

public final class FingerprintSupplier implements Function0 {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public FingerprintSupplier(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // first is the referring user's UUID, second the session string, and third the
                // DeepLink, whose deferred flag ends the message.
                return "Got deeplink for user referral by user with UUID: " + ((UUID) this.first) + " and session: " + ((String) this.second) + ", deferred: " + ((DeepLink) this.third).isDeferred();
            default:
                AccessTokenResponse accessTokenResponse = (AccessTokenResponse) this.first;
                UUID userUuid = accessTokenResponse.getUserUuid();
                String countryCode = accessTokenResponse.getCountryCode();
                TimeZone utc = TimeZone.UTC;
                // The time zone id comes from the system default zone, not from the UTC value read
                // just above it.
                String id = TimeZone.Factory.INSTANCE.systemDefault().getId();
                PlayerSession playerSession = (PlayerSession) this.second;
                PlatformKind platformKind = playerSession.getConfig();
                PlatformKind platformKind2 = PlatformKind.IOS;
                // Only PlatformKind.IOS maps to the iOS platform. Any other config value,
                // including null, is reported as Android.
                FingerprintPlatform providerPlatform = platformKind == platformKind2 ? FingerprintPlatform.IOS : FingerprintPlatform.Android;
                String artist = playerSession.getArtist();

                // Missing session details are filled with fixed placeholders, so "Unknown" is used
                // for artist and source and "0.0.0" for album.
                if (artist == null) {
                    artist = "Unknown";
                }
                String album = playerSession.getAlbum();
                if (album == null) {
                    album = "0.0.0";
                }
                String source = playerSession.getSource();
                if (source == null) {
                    source = "Unknown";
                }
                // The two flags are exclusive. Both are false when availability is neither
                // Cellular nor Wifi.
                boolean isCellular = playerSession.getState().networkAvailability == Availability.Cellular;
                boolean isWifi = playerSession.getState().networkAvailability == Availability.Wifi;
                LocationProvider locationProvider = (LocationProvider) this.third;
                GeoLocation location = locationProvider.getCurrentLocation();
                GeoCoordinate coordinate;
                // Each location field calls getCurrentLocation again, so every field reflects
                // whatever the provider returns at that moment. A null location, coordinate or
                // timestamp leaves the matching field null rather than failing.
                Double latitude = location != null && (coordinate = location.getCoordinate()) != null ? coordinate.getLatitude() : null;
                GeoLocation location1 = locationProvider.getCurrentLocation();
                GeoCoordinate coordinate1;
                Double longitude = location1 != null && (coordinate1 = location1.getCoordinate()) != null ? coordinate1.getLongitude() : null;
                GeoLocation location2 = locationProvider.getCurrentLocation();
                Double accuracy = location2 != null ? Double.valueOf(location2.getAccuracy()) : null;
                GeoLocation location3 = locationProvider.getCurrentLocation();
                Timestamp timestamp;
                Long millis = location3 != null && (timestamp = location3.getTimestamp()) != null ? timestamp.getMillisecondsSinceEpoch() : null;
                // The literal false and the null arguments are passed as fixed values. The
                // readiness and network flags are boxed into Boolean for the record.
                return new FingerprintMetaData(userUuid, countryCode, id, false, providerPlatform, artist, album, source, null, null, null, Boolean.valueOf(playerSession.isReady()), Boolean.valueOf(isCellular), Boolean.valueOf(isWifi), playerSession.getState().batteryState, playerSession.getState().batteryLevel, playerSession.getTrackName(), null, latitude, longitude, accuracy, millis);
        }
    }


}
