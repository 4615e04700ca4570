package filesafe;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Test helper for closing the main window: starts the program as its main does, then closes its window as a user would.
 */
public class FileSafeExitCheck {
    public static void main(String[] pa_tArgs) throws Exception {
        FileSafeApp.main(pa_tArgs);
        while (true) {
            for (Frame lc_tFrame : Frame.getFrames()) {
                if (lc_tFrame instanceof FileSafeView && lc_tFrame.isShowing()) {
                    SwingUtilities.invokeLater(() -> lc_tFrame.dispatchEvent(new WindowEvent(lc_tFrame, WindowEvent.WINDOW_CLOSING)));
                    return;
                }
            }
            Thread.sleep(100);
        }
    }
}
