/*
 * Runs one of three database-backed jobs chosen by an integer kind, casting owner and payload to
 * the types that job needs. Kind 0 returns the app instance id only when both stored and requested
 * consent grant analytics storage. Kind 1 reads the first notification event row from a query
 * together with its app info, device info and lifecycle, matched by notificationId. Any other kind
 * deletes the payload event and returns Unit.INSTANCE.
 */
package app.measurement;

import android.database.Cursor;

import java.util.UUID;
import java.util.concurrent.Callable;

import app.converter.InstantConverter;
import app.entity.AppInfoEntity;
import app.entity.DeviceInfoEntity;
import app.entity.LifecycleEventWithRelationships;
import app.entity.LifecycleNotificationEventEntity;
import app.entity.LifecycleNotificationWithRelationships;
import app.notification.db.NotificationEventDao;
import app.core2.ProviderAdapter;
import app.ui.geofence.NotificationType;
import gmsclient.Checks;

import kotlin.Unit;

import org.threeten.bp.Instant;

public final class DatabaseTask implements Callable {
    /**
     * Only 0 and 1 have their own branch; any other value runs the deletion branch.
     */
    public final int kind;
    /**
     * The casts in call() expect AppStorage for kind 0 and NotificationEventDao otherwise, so a
     * mismatched pair fails with ClassCastException.
     */
    public final Object owner;
    /**
     * The payload must be AppMetadata for kind 0, a J0.y_2 query for kind 1, and a
     * LifecycleNotificationEventEntity for any other kind.
     */
    public final Object payload;

    public DatabaseTask(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        Object result;
        switch (this.kind) {
            case 0:
                AppMetadata metadata = (AppMetadata) this.payload;
                String appId = metadata.appId;
                Checks.checkNotEmpty(appId);
                // Consent is checked twice. The app's stored consent must grant analytics storage,
                // and so must the consent parsed from the request; if either denies it, a debug
                // line is logged and null is returned.
                boolean granted = ((AppStorage) this.owner).getConsentSpec(appId).isGranted(ConsentSpec.ConsentType.ANALYTICS_STORAGE);
                AppStorage appStorage = (AppStorage) this.owner;
                if (granted) {
                    ConsentSpec requested = ConsentSpec.fromSettings(100, metadata.consentSettings);
                    ConsentSpec.ConsentType consentType = ConsentSpec.ConsentType.ANALYTICS_STORAGE;
                    if (requested.isGranted(consentType)) {
                        return appStorage.getAppInfo(metadata).getAppInstanceId();
                    }
                    appStorage.logger().debug.log("Analytics storage consent denied. Returning null app instance id");
                    return null;
                }
                appStorage.logger().debug.log("Analytics storage consent denied. Returning null app instance id");
                return null;
            case 1:
                J0.y_2 query = (J0.y_2) this.payload;
                NotificationEventDao notificationEventDao = (NotificationEventDao) this.owner;
                J0.s_2 database = notificationEventDao.database;
                ProviderAdapter uuidConverter = notificationEventDao.uuidConverter;
                // c() is called before the try, and k() runs in the outer finally whether or not
                // reading succeeds.
                database.c();
                try {
                    Cursor cursor = L0.c_2.b(database, query, true);
                    try {
                        int notificationTypeIndex = L0.b_2.b(cursor, "notificationType");
                        int installRefIndex = L0.b_2.b(cursor, "installRef");
                        int projectIdIndex = L0.b_2.b(cursor, "projectId");
                        int retryCountIndex = L0.b_2.b(cursor, "retryCount");
                        int submissionTimeIndex = L0.b_2.b(cursor, "submissionTime");
                        int lifecycleIdIndex = L0.b_2.b(cursor, "lifecycleId");
                        int notificationIdIndex = L0.b_2.b(cursor, "notificationId");
                        s.e_2 appInfos = new s.e_2();
                        s.e_2 deviceInfos = new s.e_2();
                        s.e_2 eventLifecycles = new s.e_2();
                        // The first pass records each row's notificationId in all three containers
                        // with a null value; the cursor is then rewound to before the first row so
                        // it can be read again.
                        while (cursor.moveToNext()) {
                            appInfos.j(cursor.getLong(notificationIdIndex), null);
                            deviceInfos.j(cursor.getLong(notificationIdIndex), null);
                            eventLifecycles.j(cursor.getLong(notificationIdIndex), null);
                        }
                        cursor.moveToPosition(-1);
                        notificationEventDao.loadAppInfosInto(appInfos);
                        notificationEventDao.loadDeviceInfosInto(deviceInfos);
                        notificationEventDao.loadEventLifecyclesInto(eventLifecycles);
                        // Only the first row becomes the result; an empty cursor yields null and
                        // any later rows are ignored.
                        if (!cursor.moveToFirst()) {
                            result = null;
                        } else {
                            // Nullable columns are checked with isNull so the converters receive
                            // null rather than a default value; retryCount and notificationId are
                            // read directly.
                            String typeValue = cursor.isNull(notificationTypeIndex) ? null : cursor.getString(notificationTypeIndex);
                            // These getClass() calls only dereference the converter fields and
                            // throw NullPointerException if one is null, since the conversions
                            // themselves are static calls.
                            notificationEventDao.notificationTypeConverter.getClass();
                            NotificationType notificationType = ProviderAdapter.toNotificationType(typeValue);
                            String installRefValue = cursor.isNull(installRefIndex) ? null : cursor.getString(installRefIndex);
                            uuidConverter.getClass();
                            UUID installRef = ProviderAdapter.toUuid(installRefValue);
                            UUID projectId = ProviderAdapter.toUuid(cursor.isNull(projectIdIndex) ? null : cursor.getString(projectIdIndex));
                            int retryCount = cursor.getInt(retryCountIndex);
                            Long submissionMillis = cursor.isNull(submissionTimeIndex) ? null : Long.valueOf(cursor.getLong(submissionTimeIndex));
                            notificationEventDao.instantConverter.getClass();
                            Instant submissionTime = InstantConverter.toInstant(submissionMillis);
                            LifecycleNotificationEventEntity lifecycleNotificationEventEntity = new LifecycleNotificationEventEntity(retryCount, notificationType, installRef, projectId, ProviderAdapter.toUuid(cursor.isNull(lifecycleIdIndex) ? null : cursor.getString(lifecycleIdIndex)), submissionTime);
                            // The constructor has no sequence parameter, so the row's
                            // notificationId is assigned afterwards.
                            lifecycleNotificationEventEntity.sequence = cursor.getLong(notificationIdIndex);
                            // Related entities are fetched from the three containers by the same
                            // notificationId key that the first pass recorded.
                            AppInfoEntity appInfoEntity = (AppInfoEntity) appInfos.e(cursor.getLong(notificationIdIndex));
                            DeviceInfoEntity deviceInfoEntity = (DeviceInfoEntity) deviceInfos.e(cursor.getLong(notificationIdIndex));
                            LifecycleEventWithRelationships lifecycleEventWithRelationships = (LifecycleEventWithRelationships) eventLifecycles.e(cursor.getLong(notificationIdIndex));
                            result = new LifecycleNotificationWithRelationships(lifecycleNotificationEventEntity, appInfoEntity, deviceInfoEntity, lifecycleEventWithRelationships);
                        }
                        // q() is reached only after a normal read. If an exception is thrown it is
                        // skipped, while cursor.close(), query.h() and then database.k() still
                        // run.
                        database.q();
                        return result;
                    } finally {
                        cursor.close();
                        query.h();
                    }
                } finally {
                    database.k();
                }
            // Deletion uses the same order as kind 1: c() first, q() only if the deletion returns
            // normally, and k() always.
            default:
                NotificationEventDao dao = (NotificationEventDao) this.owner;
                J0.s_2 transactionDatabase = dao.database;
                transactionDatabase.c();
                try {
                    dao.eventFenceEnteredDeletion.f((LifecycleNotificationEventEntity) this.payload);
                    transactionDatabase.q();
                    return Unit.INSTANCE;
                } finally {
                    transactionDatabase.k();
                }
        }
    }
}
