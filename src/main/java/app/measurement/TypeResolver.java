/*
 * A Callable whose mode field selects one of three jobs. Mode 0 sets a cache bucket and a name on
 * a MeasurementKitRestProvider and returns it wrapped in an e6_2. Mode 1 runs a query in a
 * transaction and maps each row to a LifecycleNotificationWithRelationships, attaching app info,
 * device info and lifecycle entries from maps keyed by notificationId. Every other mode deletes
 * the argument list through the dao's appInfoDeletion in a transaction and returns Unit.
 */
package app.measurement;

import android.database.Cursor;

import com.google.android.gms.internal.measurement.e6_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;

import org.threeten.bp.Instant;

import app.core2.ProviderAdapter;
import app.ui.geofence.NotificationType;
import converter.InstantConverter;
import app.notification.db.NotificationEventDao;
import format.AppDatabase;
import format.QueryParams;
import dbutil.ColumnUtils;
import dbutil.QueryHelper;
import app.entity.AppInfoEntity;
import app.entity.DeviceInfoEntity;
import app.entity.LifecycleEventWithRelationships;
import app.entity.LifecycleNotificationEventEntity;
import app.entity.LifecycleNotificationWithRelationships;

public final class TypeResolver implements Callable {

    /**
     * Fixed at construction; the no-arg constructor always selects mode 0.
     */
    public final int mode;

    /**
     * Its type depends on mode: a String name in mode 0 and a NotificationEventDao in every other
     * mode. With the no-arg constructor it starts null and must be assigned before call.
     */
    public Object target;

    /**
     * A CacheBucket in mode 0, QueryParams in mode 1, and a List for deletion otherwise.
     */
    public Object argument;

    public TypeResolver() {
        this.mode = 0;
    }

    public TypeResolver(NotificationEventDao notificationEventDao, Object queryHelperObject, int i) {
        this.mode = i;
        this.target = notificationEventDao;
        this.argument = queryHelperObject;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.mode;
        Object obj = this.target;
        Object arg = this.argument;
        switch (i) {
            case 0:
                MeasurementKitRestProvider MeasurementKitRestProvider = new MeasurementKitRestProvider();
                MeasurementKitRestProvider.bucket = (CacheBucket) arg;
                MeasurementKitRestProvider.name = (String) obj;
                return new e6_2(MeasurementKitRestProvider);
            case 1:
                QueryParams query = (QueryParams) arg;
                NotificationEventDao lifecycleNotificationEventDao_Impl = (NotificationEventDao) obj;
                AppDatabase roomDatabase = lifecycleNotificationEventDao_Impl.database;
                ProviderAdapter uuidConverter = lifecycleNotificationEventDao_Impl.uuidConverter;
                // One transaction covers the query and the three relation loads, so they read a
                // consistent snapshot. The outer finally ends it even when the query or mapping
                // throws.
                roomDatabase.beginTransaction();
                try {
                    Cursor cursor = QueryHelper.query(roomDatabase, query, true);
                    ArrayList arrayList;
                    try {
                        int notificationTypeIndex = ColumnUtils.columnIndex(cursor, "notificationType");
                        int installRefIndex = ColumnUtils.columnIndex(cursor, "installRef");
                        int projectIdIndex = ColumnUtils.columnIndex(cursor, "projectId");
                        int retryCountIndex = ColumnUtils.columnIndex(cursor, "retryCount");
                        int submissionTimeIndex = ColumnUtils.columnIndex(cursor, "submissionTime");
                        int lifecycleIdIndex = ColumnUtils.columnIndex(cursor, "lifecycleId");
                        int notificationIdIndex = ColumnUtils.columnIndex(cursor, "notificationId");
                        collection.LongSparseMap<AppInfoEntity> longSparseArray = new collection.LongSparseMap<>();
                        collection.LongSparseMap<DeviceInfoEntity> longSparseArray2 = new collection.LongSparseMap<>();
                        collection.LongSparseMap<LifecycleEventWithRelationships> longSparseArray3 = new collection.LongSparseMap<>();
                        // The first pass records each row's notificationId as a key with a null
                        // placeholder in all three maps. Repeated ids collapse, so rows with ids
                        // 7, 7 and 9 give keys 7 and 9 only.
                        while (cursor.moveToNext()) {
                            long appInfoKey = cursor.getLong(notificationIdIndex);
                            longSparseArray.put(appInfoKey, null);
                            long deviceInfoKey = cursor.getLong(notificationIdIndex);
                            longSparseArray2.put(deviceInfoKey, null);
                            long lifecycleKey = cursor.getLong(notificationIdIndex);
                            longSparseArray3.put(lifecycleKey, null);
                        }
                        // Rewinds to before the first row; without it, the second loop would find
                        // no rows to map.
                        cursor.moveToPosition(-1);
                        // The dao's load methods receive the key maps; the second pass then reads
                        // the related entries back from these maps by notificationId.
                        lifecycleNotificationEventDao_Impl.loadAppInfosInto(longSparseArray);
                        lifecycleNotificationEventDao_Impl.loadDeviceInfosInto(longSparseArray2);
                        lifecycleNotificationEventDao_Impl.loadEventLifecyclesInto(longSparseArray3);
                        // Sized to the row count, since exactly one result is added per row.
                        arrayList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // SQL NULL columns are passed as null into the converters instead of
                            // being read as strings or longs.
                            String string = cursor.isNull(notificationTypeIndex) ? null : cursor.getString(notificationTypeIndex);
                            lifecycleNotificationEventDao_Impl.notificationTypeConverter.getClass();
                            NotificationType notificationType = ProviderAdapter.toNotificationType(string);
                            String string2 = cursor.isNull(installRefIndex) ? null : cursor.getString(installRefIndex);
                            uuidConverter.getClass();
                            UUID installRef = ProviderAdapter.toUuid(string2);
                            UUID projectId = ProviderAdapter.toUuid(cursor.isNull(projectIdIndex) ? null : cursor.getString(projectIdIndex));
                            int retryCount = cursor.getInt(retryCountIndex);
                            Long submissionTime = cursor.isNull(submissionTimeIndex) ? null : Long.valueOf(cursor.getLong(submissionTimeIndex));
                            lifecycleNotificationEventDao_Impl.instantConverter.getClass();
                            Instant instant = InstantConverter.toInstant(submissionTime);
                            LifecycleNotificationEventEntity lifecycleNotificationEventEntity = new LifecycleNotificationEventEntity(retryCount, notificationType, installRef, projectId, ProviderAdapter.toUuid(cursor.isNull(lifecycleIdIndex) ? null : cursor.getString(lifecycleIdIndex)), instant);
                            // The entity's sequence is taken from the notificationId column, the
                            // same key used for the relation lookups.
                            lifecycleNotificationEventEntity.sequence = cursor.getLong(notificationIdIndex);
                            arrayList.add(new LifecycleNotificationWithRelationships(lifecycleNotificationEventEntity, longSparseArray.get(cursor.getLong(notificationIdIndex)), longSparseArray2.get(cursor.getLong(notificationIdIndex)), longSparseArray3.get(cursor.getLong(notificationIdIndex))));
                        }
                        // Reached only after every row is mapped; an exception before this leaves
                        // the transaction without the success mark.
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        // The cursor is closed and the query released even when mapping throws,
                        // before the outer finally ends the transaction.
                        cursor.close();
                        query.release();
                    }
                    // The outer finally still runs after this return, so the transaction is ended
                    // after the list is built.
                    return arrayList;
                } finally {
                    roomDatabase.endTransaction();
                }
            // Covers every mode other than 0 and 1.
            default:
                NotificationEventDao notificationEventDao_Impl = (NotificationEventDao) obj;
                AppDatabase roomDatabase2 = notificationEventDao_Impl.database;
                roomDatabase2.beginTransaction();
                try {
                    // If deletion throws, setTransactionSuccessful is skipped, and endTransaction
                    // ends the transaction without the success mark.
                    notificationEventDao_Impl.appInfoDeletion.deleteAll((List) arg);
                    roomDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                }
        }
    }
}
