/*
 * Checked exception thrown by LocalDataStore.storeMrtZone when a zone row cannot be written.
 */
package app.location;

public final class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }

}
