/*
 * Checked record-store exception for a full store, catchable as RecordStoreException.
 */
package javax.microedition.rms;

public class RecordStoreFullException extends RecordStoreException {
  public RecordStoreFullException() {
    super();
  }

  public RecordStoreFullException(final String reason) {
    super(reason);
  }
}
