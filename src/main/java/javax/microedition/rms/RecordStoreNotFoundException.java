/*
 * Checked exception for a store that cannot be found, catchable as RecordStoreException.
 */
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {
  
  public RecordStoreNotFoundException() {
    super();
  }

  public RecordStoreNotFoundException(final String reason) {
    super(reason);
  }
}
