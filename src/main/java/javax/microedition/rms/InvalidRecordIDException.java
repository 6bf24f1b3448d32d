/*
 * Checked record-store exception for a bad record ID, catchable as RecordStoreException.
 */
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {
  public InvalidRecordIDException() {
    super();
  }

  public InvalidRecordIDException(final String reason) {
    super(reason);
  }
}
