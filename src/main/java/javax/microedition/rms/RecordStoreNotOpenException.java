/*
 * Checked exception for use of an unopened store, catchable as RecordStoreException.
 */
package javax.microedition.rms;

public class RecordStoreNotOpenException extends RecordStoreException {
  public RecordStoreNotOpenException() {
    super();
  }

  public RecordStoreNotOpenException(final String reason) {
    super(reason);
  }
}
