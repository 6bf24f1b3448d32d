/*
 * Base checked exception that the other record-store exceptions here extend.
 */
package javax.microedition.rms;

public class RecordStoreException extends Exception {
  public RecordStoreException() {
    super();
  }

  public RecordStoreException(final String reason) {
    super(reason);
  }
}
