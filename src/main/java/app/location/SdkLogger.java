package app.location;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.LineString;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;

import au.com.melmeren.point.net.engine.ControlEngine;
import au.com.melmeren.point.net.engine.PointEngine;

import hashing.IdentityKey;

import identity.ObjectKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Owns one shared file writer for the CSV log; writeLog opens it lazily and writes under the class
 * lock.
 */
public abstract class SdkLogger {
    /**
     * Kept open across calls; closeLogWriter sets it to null so the next write opens a new one.
     */
    public static FileOutputStream logStream;
    public static OutputStreamWriter logWriter;

    public SdkLogger(){

    }

    public SdkLogger(int i) {
    }


    public String getLogName() {
        return null;
    }

    public String getLogTag() {
        return null;
    }

    public abstract boolean isClosed() ;

    public abstract boolean isOpen() ;

    public abstract void write(byte[] bArr, int i, int i2) ;

    public abstract void flush() ;

    /**
     * Folds o into hash. Arrays are folded element by element, recursing into nested arrays; null
     * counts as 0.
     */
    public static int deepHashCode(int hash, Object o) {
        int deepHashCode;
        if (o == null) {
            deepHashCode = 0;
        } else {
        Class cls = o.getClass();
        if (cls.isArray()) {
            int length = Array.getLength(o);
            for (int i = 0; i < length; i++) {
                Object obj = Array.get(o, i);
                hash = deepHashCode(hash, obj);
            }
            return hash;
        }
        // key compares by identity, as the == check below shows.
        IdentityKey key = new ObjectKey(o);
            ThreadLocal<Set<IdentityKey>> threadLocal = IdentityKey.registry;
            Set<IdentityKey> set = threadLocal.get();
            if (set == null) {
                set = new HashSet<>();
                threadLocal.set(set);
            }
            // objects already being hashed on this thread count as 0 to stop cycles
            Iterator it = set.iterator();
            while (true) {
                if (!it.hasNext()) {
                    Object obj2 = key.value;
                    Set<IdentityKey> set2 = threadLocal.get();
                    if (set2 == null) {
                        set2 = new HashSet<>();
                        threadLocal.set(set2);
                    }
                    // Registered while hashing its value, so meeting the same object again on this
                    // thread adds 0 instead of recursing forever.
                    set2.add(key);
                    deepHashCode = obj2.hashCode();
                    set2.remove(key);
                    // Removing the empty set leaves no per-thread state behind.
                    if (set2.size() == 0) {
                        IdentityKey.registry.remove();
                    }
                    break;
                } else {
                    if (((IdentityKey) it.next()).value == key.value) {
                        deepHashCode = 0;
                        break;
                    }
                }
            }
        }
        // Arrays return before this step, so an empty array leaves hash unchanged. Null with hash
        // 17 gives 17 * 37 = 629.
        return (hash * 37) + deepHashCode;
    }

    /**
     * Builds the name of the log file from the current date and time, a value of the engine and the device model.
     */
    public static String buildLogFileName(Context context) {
        // Minute resolution, so the name changes each minute; writeLog keeps using the file it
        // first opened.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'_'HHmm", Locale.ENGLISH);
        // Spaces are stripped from the model so the file name contains none.
        String model = Build.MODEL.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        Date date = new Date();
        sb.append(simpleDateFormat.format(date));
        sb.append("_");
        sb.append(PointEngine.Provider.INSTANCE.getInstance(context).getBluedotId());
        sb.append("_");
        sb.append(model);
        sb.append("_SDKLog.csv");
        return sb.toString();
    }

    /**
     * Builds a GeoJSON Feature and puts zoneName and zoneId into its properties. Any other
     * geometry type, or null, leaves json null, and the final replace throws NullPointerException.
     */
    public static String buildGeoJson(Geometry geometry, String zoneId, String zoneName) {
        // Quotes are doubled throughout, as inside a quoted CSV field. Circle and polygon append
        // their points to this prefix.
        String feature = "{ \"\"type\"\": \"\"Feature\"\", \"\"geometry\"\" : {\"\"type\"\" : \"\"MultiLineString\"\",\"\"coordinates\"\" : [[ ";
        String json;
        if (geometry instanceof Circle) {
            Circle circle = (Circle) geometry;
            double latitude = circle.getCenter().getLatitude();
            double longitude = circle.getCenter().getLongitude();
            double radius = circle.getRadius();
            double firstLongitude = 0.0d;
            double firstLatitude = 0.0d;
            // points on the circle every 22 degrees of bearing, on a sphere of the earth's radius
            for (int i = 1; i <= 16; i++) {
                double bearing = Math.toRadians(22.0d * i);
                double latRad = Math.toRadians(latitude);
                double lonRad = Math.toRadians(longitude);
                double sinLat = Math.sin(latRad);
                // Angular distance in radians: a 100 m radius gives about 1.57e-5.
                double angularDistance = radius / 6371000.0d;
                double sinLatCosDist = Math.cos(angularDistance) * sinLat;
                double cosLat = Math.cos(latRad);
                double cosLatSinDist = Math.sin(angularDistance) * cosLat;
                // Latitude of the point at this bearing and angular distance from the centre, on a
                // sphere.
                double pointLatRad = Math.asin(Math.cos(bearing) * cosLatSinDist + sinLatCosDist);
                double sinBearing = Math.sin(bearing);
                double sinDistSinBearing = Math.sin(angularDistance) * sinBearing;
                double y = Math.cos(latRad) * sinDistSinBearing;
                double cosDist = Math.cos(angularDistance);
                double sinLat2 = Math.sin(latRad);
                // Longitude of the same point, measured from the centre longitude.
                double pointLonRad = Math.atan2(y, cosDist - Math.sin(pointLatRad) * sinLat2) + lonRad;
                double pointLat = Math.toDegrees(pointLatRad);
                // Longitude is not normalised, so near ±180 it can fall outside that range.
                double pointLon = Math.toDegrees(pointLonRad);
                if (i == 1) {
                    firstLongitude = pointLon;
                    firstLatitude = pointLat;
                }
                feature = feature + "[" + pointLon + ", " + pointLat + "],";
            }
            // i runs 1..16, so bearings are 22 to 352 degrees; repeating the first point closes
            // the ring with a 30 degree gap.
            String closed = feature + "[" + firstLongitude + ", " + firstLatitude + "]";
            // Coordinates are longitude first, as GeoJSON requires; centre and radius go into
            // %metadata.
            json = closed + "]],\"\"%metadata\"\" : {\"\"center\"\" : [ " + longitude + ", " + latitude
                    + "],\"\"radius\"\" : " + radius + "}},\"\"properties\"\" : {}}";
        } else if (geometry instanceof BoundingBox) {
            BoundingBox boundingBox = (BoundingBox) geometry;
            // Corners in order: NE longitude with SW latitude, SW, SW longitude with NE latitude,
            // NE, then the first again to close the ring.
            json = "{ \"\"type\"\": \"\"Feature\"\", \"\"geometry\"\" : {\"\"type\"\" : \"\"MultiLineString\"\",\"\"coordinates\"\" : [[ ["
                    + boundingBox.getNorthEast().getLongitude() + ", " + boundingBox.getSouthWest().getLatitude() + "], ["
                    + boundingBox.getSouthWest().getLongitude() + ", " + boundingBox.getSouthWest().getLatitude() + "], ["
                    + boundingBox.getSouthWest().getLongitude() + ", " + boundingBox.getNorthEast().getLatitude() + "], ["
                    + boundingBox.getNorthEast().getLongitude() + ", " + boundingBox.getNorthEast().getLatitude() + "], ["
                    + boundingBox.getNorthEast().getLongitude() + ", " + boundingBox.getSouthWest().getLatitude()
                    + "] ]]},\"\"properties\"\" : {}}";
        } else if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            String firstPoint = "";
            // The first vertex is kept so it can be repeated at the end, closing the ring.
            for (int i2 = 0; i2 < polygon.getVertices().size(); i2++) {
                if (i2 == 0) {
                    firstPoint = "[" + ((Point) polygon.getVertices().get(i2)).getLongitude() + ", "
                            + ((Point) polygon.getVertices().get(i2)).getLatitude() + "]";
                }
                feature = new StringBuilder().append(feature).append("[").append(((Point) polygon.getVertices().get(i2)).getLongitude()).append(", ")
                        .append(((Point) polygon.getVertices().get(i2)).getLatitude()).append("],").toString();
            }
            json = feature + firstPoint + "]]},\"\"properties\"\" : {}}";
        } else if (geometry instanceof LineString) {
            LineString lineString = (LineString) geometry;
            String line = "{ \"\"type\"\": \"\"Feature\"\", \"\"geometry\"\" : {\"\"type\"\" : \"\"LineString\"\",\"\"coordinates\"\" : [";
            for (int i3 = 0; i3 < lineString.getVertices().size(); i3++) {
                line = new StringBuilder().append(line).append("[").append(((Point) lineString.getVertices().get(i3)).getLongitude()).append(", ")
                        .append(((Point) lineString.getVertices().get(i3)).getLatitude()).append("]").toString();
                // Commas go between vertices only, none after the last.
                if (i3 != lineString.getVertices().size() - 1) {
                    line = line + ",";
                }
            }
            json = line + "]},\"\"properties\"\" : {}}";
        } else {
            json = null;
        }
        // Every branch ends with the empty properties object, which this replace swaps for one
        // holding zoneName and zoneId, quotes doubled like the rest.
        return json.replace("\"\"properties\"\" : {}}", "\"\"properties\"\" : {\"\"zoneName\"\":\"\"" + zoneName + "\"\",\"\"zoneId\"\":\"\"" + zoneId + "\"\"}}");
    }

    /**
     * Each field is cleared only after a successful close. Any exception is swallowed, so a failed
     * writer close leaves both fields set and the stream open.
     */
    public static void closeLogWriter() {
        try {
            OutputStreamWriter outputStreamWriter = logWriter;
            if (outputStreamWriter != null) {
                outputStreamWriter.close();
                logWriter = null;
            }
            FileOutputStream fileOutputStream = logStream;
            if (fileOutputStream != null) {
                fileOutputStream.close();
                logStream = null;
            }
        } catch (Exception unused) {
        }
    }

    public static void writeLog(Context context, String str, boolean isFile){
        long jCurrentTimeMillis = System.currentTimeMillis();
        // The timestamp is taken before locking, so file order can differ slightly from time
        // order. The lock keeps lines from interleaving and opens the writer only once.
        synchronized (SdkLogger.class) {
            if (ControlEngine.getInstance(context).getRemoteConfig().getApplicationLoggingEnabled()) {
                // nothing is logged while the test class is on the class path
                try {
                    Class.forName("au.com.melmeren.point.net.engine.EvaluationEngineCheckInFencesTest");
                } catch (ClassNotFoundException unused) {
                    Log.i("SessionLog", str);
                    if (isFile) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
                        StringBuilder sb = new StringBuilder();
                        Date date = new Date(jCurrentTimeMillis);

                        // Line format: local time with zone offset, epoch milliseconds, then the
                        // message, separated by commas. A newline is added when missing.
                        sb.append(simpleDateFormat.format(date).toString().trim() + "," + jCurrentTimeMillis + ",");
                        sb.append(str.endsWith("\n") ? str : str + "\n");
                        String string = sb.toString();
                        // If getExternalFilesDir returns null, the path becomes "null/bluelogs".
                        File file = new File(context.getExternalFilesDir(null) + "/bluelogs");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        String strBuildLogFileName = buildLogFileName(context);
                        // Any exception while opening or writing is swallowed, and the line is
                        // lost.
                        try {
                            // Opened in append mode once and reused; later calls keep writing to
                            // this first file even after buildLogFileName returns a different
                            // name.
                            if (logWriter == null) {
                                File file2 = new File(file, strBuildLogFileName);
                                if (!file2.exists()) {
                                    file2.createNewFile();
                                }
                                FileOutputStream fileOutputStream = new FileOutputStream(file2, true);
                                logStream = fileOutputStream;
                                logWriter = new OutputStreamWriter(fileOutputStream);
                            }
                            if (logWriter != null) {
                                logWriter.append((CharSequence) string);
                                // Flushed after every line so the file stays current if the
                                // process stops.
                                logWriter.flush();
                            }
                        } catch (Exception unused2) {
                        }
                    }
                }
            }
        }
    }
}
