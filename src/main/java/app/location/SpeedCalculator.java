package app.location;

import android.location.Location;

import au.com.melmeren.point.net.engine.Speed;

/**
 * Keeps the last two fixes handed to the location listeners, for the speed the data log and rule
 * download requests report.
 */
public class SpeedCalculator {
    public static Location latestLocation;
    public static Location previousLocation;
    public final int kind;

    public SpeedCalculator(int i) {
        this.kind = i;
    }

    /**
     * Two hex digits per byte, high digit first, either letter case. Example: "0aFF" gives {0x0A,
     * (byte) 0xFF}. Odd length or a non-hex character throws.
     */
    public static byte[] hexToBytes(String str) {
        if (str.length() % 2 != 0) {
            throw new IllegalArgumentException("Expected a string of even length");
        }
        int length = str.length() / 2;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            int digit = Character.digit(str.charAt(2 * i), 16);
            int digit2 = Character.digit(str.charAt((i * 2) + 1), 16);
            if (digit == -1 || digit2 == -1) {
                throw new IllegalArgumentException("input is not hexadecimal");
            }
            bArr[i] = (byte) ((digit * 16) + digit2);
        }
        return bArr;
    }

    /**
     * Needs both fixes; if either is null, both values are NaN. Accuracy stays -1 unless both
     * fixes report one.
     */
    public static final Speed computeSpeed() {
        Location location = previousLocation;
        Location location2 = latestLocation;
        if (location == null || location2 == null) {
            Float valueOf = Float.valueOf(Float.NaN);
            return new Speed(valueOf, valueOf);
        }
        long time = location2.getTime() - location.getTime();
        // Metres per second from metres over milliseconds: 50 m in 10000 ms gives 5. Equal
        // timestamps give Infinity, or NaN when the distance is also 0.
        float distanceTo = (location.distanceTo(location2) * 1000) / ((float) time);
        float f = -1.0f;
        // Twice the summed accuracies, e.g. 5 m and 10 m give 30.
        if (location.hasAccuracy() && location2.hasAccuracy()) {
            float accuracy = location2.getAccuracy() + location.getAccuracy();
            f = accuracy * 2;
        }
        return new Speed(distanceTo, f);
    }

    public static int clamp(int i, int i2, int i3) {
        // Assumes i2 <= i3. Example: clamp(12, 0, 10) is 10 and clamp(-3, 0, 10) is 0.
        return (i >= i2 && i <= i3) ? i : i < i2 ? i2 : i3;
    }

    /**
     * Lower-case, two characters per byte; masking with 255 maps negative bytes into 0..255, so
     * (byte) -1 becomes "ff".
     */
    public static String bytesToHex(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (byte b : bArr) {
            int i = b & 255;
            sb.append("0123456789abcdef".charAt(i / 16));
            sb.append("0123456789abcdef".charAt(i % 16));
        }
        return sb.toString();
    }
}
