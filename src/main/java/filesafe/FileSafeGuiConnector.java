/*
 * Declares one no-argument callback per view button: clear, remove, add and select destination for
 * each of the encrypt and decrypt lists, plus start, cancel and copy to clipboard.
 */
package filesafe;

public interface FileSafeGuiConnector {
   public void handleButtonEncryptClear();
   public void handleButtonEncryptRemove();
   public void handleButtonEncryptAdd();
   public void handleButtonEncryptSelectDestination();
   public void handleButtonDecryptClear();
   public void handleButtonDecryptRemove();
   public void handleButtonDecryptAdd();
   public void handleButtonDecryptSelectDestination();
   public void handleButtonStart();
   public void handleButtonCancel();
   public void handleButtonCopyToClipboard();
}
