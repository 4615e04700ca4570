/*
 * Starts the real program once inside the test JVM and drives its single main window from the
 * event dispatch thread: it presses buttons, fills the file choosers and the password dialog, and
 * dismisses message dialogs. click queues a doClick and returns a Future that completes only when
 * the button's handler returns. When the handler opens a modal dialog, that is after the dialog
 * closes, so tests first operate the dialog and then wait on the future. await polls a condition
 * every 50 ms for up to 30 s. Because the window is shared, each test starts from empty lists,
 * destinations and log.
 */
package filesafe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the program as it joins itself: FileSafeApp.main, its FileSafeView, the file choosers and dialogs.
 */
public class FileSafeAppTest {
    /**
     * Source of the localized texts the program is expected to show in dialogs and the log.
     */
    private static final ResourceBundle m_tMessages = ResourceBundle.getBundle(FileSafeConstants.FSA_FILE_LOCALIZED_MESSAGES);
    private static final ResourceBundle m_tViewTexts = ResourceBundle.getBundle(FileSafeConstants.FSA_FILE_VIEW_RESOURCES);
    /**
     * The one main window found after startup. Every test uses it.
     */
    private static FileSafeView m_tView;

    /**
     * JUnit creates a fresh temporary folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder m_tFolder = new TemporaryFolder();

    @BeforeClass
    public static void startProgram() throws Exception {
        FileSafeApp.main(new String[0]);
        m_tView = await(() -> {
            for (Frame lc_tFrame : Frame.getFrames())
                if (lc_tFrame instanceof FileSafeView && lc_tFrame.isShowing())
                    return (FileSafeView)lc_tFrame;
            return null;
        });
    }

    @Before
    public void resetView() throws Exception {
        edt(() -> {
            m_tView.clearEncryptList();
            m_tView.clearDecryptList();
            m_tView.setEncryptDestination("");
            m_tView.setDecryptDestination("");
            m_tView.clearLog();
            return null;
        });
    }

    @Test
    public void startShowsTheMainWindowWithItsTexts() throws Exception {
        assertEquals(m_tViewTexts.getString("Form.title"), m_tView.getTitle());
        assertEquals(m_tViewTexts.getString("jButtonStart.text"), button("jButtonStart").getText());
        assertEquals(Color.decode(m_tViewTexts.getString(FileSafeConstants.FSA_FUGLY_FOREGROUND)),
                find(m_tView, JProgressBar.class, "jProgressBarTotal").getForeground());
        assertFalse(button("jButtonStart").isEnabled());
        assertFalse(button("jButtonCancel").isEnabled());
    }

    @Test
    public void addRemoveAndClearKeepASortedListWithoutDuplicates() throws Exception {
        File lc_tB = file("b.txt", "b"), lc_tA = file("a.txt", "a");
        choose("jButtonEncryptAdd", lc_tB, lc_tA);
        Future<?> lc_tClick = click("jButtonEncryptAdd");
        JFileChooser lc_tChooser = dialog(JFileChooser.class);
        assertEquals(m_tFolder.getRoot().getCanonicalFile(), lc_tChooser.getCurrentDirectory().getCanonicalFile());
        approve(lc_tChooser, lc_tClick, lc_tA);
        assertArrayEquals(new Object[] {lc_tA.getCanonicalPath(), lc_tB.getCanonicalPath()}, m_tView.getEncryptFiles());
        // Nothing is selected yet, so Remove stays disabled.
        assertFalse(button("jButtonEncryptRemove").isEnabled());

        edt(() -> { find(m_tView, JList.class, "jListEncrypt").setSelectedIndex(0); return null; });
        assertTrue(button("jButtonEncryptRemove").isEnabled());
        click("jButtonEncryptRemove").get();
        assertArrayEquals(new Object[] {lc_tB.getCanonicalPath()}, m_tView.getEncryptFiles());
        click("jButtonEncryptClear").get();
        // An emptied list reads back as null, not as an empty array.
        assertNull(m_tView.getEncryptFiles());
        assertFalse(button("jButtonEncryptClear").isEnabled());

        choose("jButtonDecryptAdd", lc_tA);
        assertArrayEquals(new Object[] {lc_tA.getCanonicalPath()}, m_tView.getDecryptFiles());
        click("jButtonDecryptClear").get();
        assertNull(m_tView.getDecryptFiles());
    }

    @Test
    public void selectShowsAWritableFolderAndRefusesOthers() throws Exception {
        File lc_tFolder = m_tFolder.newFolder("out");
        choose("jButtonEncryptSelectDestination", lc_tFolder);
        assertEquals(lc_tFolder.getCanonicalPath(), find(m_tView, JTextField.class, "jTextFieldEncryptDestination").getText());
        choose("jButtonDecryptSelectDestination", lc_tFolder);
        assertEquals(lc_tFolder.getCanonicalPath(), m_tView.getDecryptDestination());

        Future<?> lc_tClick = click("jButtonEncryptSelectDestination");
        approve(dialog(JFileChooser.class), null, new File(lc_tFolder, "missing"));
        assertEquals(m_tMessages.getString("dialogTextNotWriteableError"), answer());
        lc_tClick.get(20, TimeUnit.SECONDS);
        assertEquals(lc_tFolder.getCanonicalPath(), m_tView.getEncryptDestination());
    }

    @Test
    public void startNeedsFilesAndTheDestinationOfEachFilledList() throws Exception {
        File lc_tFile = file("a.txt", "a"), lc_tFolder = m_tFolder.newFolder("out");
        choose("jButtonEncryptAdd", lc_tFile);
        assertFalse(button("jButtonStart").isEnabled());
        choose("jButtonEncryptSelectDestination", lc_tFolder);
        assertTrue(button("jButtonStart").isEnabled());
        choose("jButtonDecryptAdd", lc_tFile);
        assertFalse(button("jButtonStart").isEnabled());
        choose("jButtonDecryptSelectDestination", lc_tFolder);
        assertTrue(button("jButtonStart").isEnabled());
        click("jButtonEncryptClear").get();
        assertTrue(button("jButtonStart").isEnabled());
    }

    @Test
    public void passwordDialogWantsAPasswordAndCancelStartsNothing() throws Exception {
        File lc_tFolder = m_tFolder.newFolder("out");
        choose("jButtonEncryptAdd", file("a.txt", "a"));
        choose("jButtonEncryptSelectDestination", lc_tFolder);
        Future<?> lc_tClick = click("jButtonStart");
        FileSafePasswordDialog lc_tDialog = dialog(FileSafePasswordDialog.class);
        assertFalse(find(lc_tDialog, JButton.class, "jButtonPasswordOk").isEnabled());
        edt(() -> { find(lc_tDialog, JButton.class, "jButtonPasswordCancel").doClick(); return null; });
        lc_tClick.get(20, TimeUnit.SECONDS);
        assertEquals(0, lc_tFolder.list().length);
        assertTrue(button("jButtonStart").isEnabled());
    }

    @Test
    public void encryptWritesSaltAndCiphertextUnderTheSameNames() throws Exception {
        File lc_tA = file("a.txt", "hello"), lc_tB = file("b.txt", "sixteen bytes!!!"), lc_tOut = m_tFolder.newFolder("out");
        choose("jButtonEncryptAdd", lc_tA, lc_tB);
        choose("jButtonEncryptSelectDestination", lc_tOut);
        assertEquals("2/2 " + m_tMessages.getString("dialogTextResultEncryption") + "\n", run("secret"));
        assertEquals(8 + 8, new File(lc_tOut, "a.txt").length());
        assertEquals(8 + 24, new File(lc_tOut, "b.txt").length());
        String[] lc_tLines = m_tView.getLog().split("\n");
        // The three lines are one per file plus the final finished line.
        assertEquals(3, lc_tLines.length);
        assertTrue(lc_tLines[0].endsWith(m_tMessages.getString("localizedMessageResultOk")));
        assertEquals(m_tMessages.getString("localizedMessageFinished"), lc_tLines[2]);
        // After the run, the total bar is back at 0 and Cancel is disabled again.
        assertEquals(0, find(m_tView, JProgressBar.class, "jProgressBarTotal").getValue());
        assertFalse(button("jButtonCancel").isEnabled());
    }

    @Test
    public void encryptIntoTheFilesOwnFolderLeavesTheFileAsItWas() throws Exception {
        File lc_tA = file("a.txt", "hello");
        choose("jButtonEncryptAdd", lc_tA);
        choose("jButtonEncryptSelectDestination", m_tFolder.getRoot());
        assertEquals("0/1 " + m_tMessages.getString("dialogTextResultEncryption") + "\n", run("secret"));
        assertEquals("hello", new String(Files.readAllBytes(lc_tA.toPath())));
    }

    @Test
    public void decryptGivesBackTheBytesAndRunsAfterEncryption() throws Exception {
        File lc_tA = file("a.txt", "first file"), lc_tB = file("b.txt", "second file");
        File lc_tEncrypted = m_tFolder.newFolder("enc"), lc_tDecrypted = m_tFolder.newFolder("dec");
        choose("jButtonEncryptAdd", lc_tA);
        choose("jButtonEncryptSelectDestination", lc_tEncrypted);
        run("secret");
        click("jButtonEncryptClear").get();

        choose("jButtonEncryptAdd", lc_tB);
        choose("jButtonDecryptAdd", new File(lc_tEncrypted, "a.txt"));
        choose("jButtonDecryptSelectDestination", lc_tDecrypted);
        assertEquals("1/1 " + m_tMessages.getString("dialogTextResultEncryption") + "\n1/1 "
                + m_tMessages.getString("dialogTextResultDecryption") + "\n", run("secret"));
        assertArrayEquals(Files.readAllBytes(lc_tA.toPath()), Files.readAllBytes(new File(lc_tDecrypted, "a.txt").toPath()));
        String[] lc_tLines = m_tView.getLog().split("\n");
        assertTrue(lc_tLines[0].startsWith(m_tMessages.getString("localizedMessageEncrpyting")));
        assertTrue(lc_tLines[1].startsWith(m_tMessages.getString("localizedMessageDecrpyting")));
    }

    @Test
    public void wrongPasswordAndTooShortFileAreErrors() throws Exception {
        File lc_tWrong = m_tFolder.newFile("wrong.bin"), lc_tShort = file("short.bin", "1234");
        Cipher lc_tCipher = Cipher.getInstance(FileSafeConstants.FSA_ALGORITHM);
        byte[] lc_tSalt = {1, 2, 3, 4, 5, 6, 7, 8};
        lc_tCipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(FileSafeConstants.FSA_ALGORITHM)
                .generateSecret(new PBEKeySpec("right".toCharArray())), new PBEParameterSpec(lc_tSalt, 100));
        byte[] lc_tData = lc_tCipher.doFinal("some secret text".getBytes());
        try (RandomAccessFile lc_tOut = new RandomAccessFile(lc_tWrong, "rw")) {
            lc_tOut.write(lc_tSalt);
            lc_tOut.write(lc_tData);
        }
        choose("jButtonDecryptAdd", lc_tWrong, lc_tShort);
        choose("jButtonDecryptSelectDestination", m_tFolder.newFolder("dec"));
        assertEquals("0/2 " + m_tMessages.getString("dialogTextResultDecryption") + "\n", run("wrong"));
        String[] lc_tLines = m_tView.getLog().split("\n");
        assertTrue(lc_tLines[0].endsWith(m_tMessages.getString("localizedMessageResultError")));
        assertTrue(lc_tLines[1].endsWith(m_tMessages.getString("localizedMessageResultError")));
    }

    @Test
    public void cancelStopsTheRunAndDeletesThePartialFile() throws Exception {
        File lc_tBig = m_tFolder.newFile("big.bin"), lc_tOut = m_tFolder.newFolder("out");
        try (RandomAccessFile lc_tFile = new RandomAccessFile(lc_tBig, "rw")) {
            lc_tFile.setLength(256L * 1024 * 1024);
        }
        choose("jButtonEncryptAdd", lc_tBig);
        choose("jButtonEncryptSelectDestination", lc_tOut);
        start("secret");
        await(() -> 0 < find(m_tView, JProgressBar.class, "jProgressBarCurrent").getValue());
        click("jButtonCancel");
        assertEquals("0/1 " + m_tMessages.getString("dialogTextResultEncryption") + "\n", answer());
        await(() -> m_tView.getLog().contains(m_tMessages.getString("localizedMessageCancelled")));
        assertFalse(new File(lc_tOut, "big.bin").exists());
        await(() -> find(m_tView, JButton.class, "jButtonStart").isEnabled());
        assertFalse(button("jButtonCancel").isEnabled());
    }

    @Test
    public void copyPutsTheLogOnTheClipboard() throws Exception {
        edt(() -> { m_tView.addLogMessage("line one"); return null; });
        click("jButtonCopyToClipboard").get();
        assertEquals("line one\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void closingTheWindowEndsTheProgram() throws Exception {
        Process lc_tProcess = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), FileSafeExitCheck.class.getName()).inheritIO().start();
        boolean lc_bEnded = lc_tProcess.waitFor(60, TimeUnit.SECONDS);
        lc_tProcess.destroyForcibly();
        assertTrue(lc_bEnded);
    }

    // support
    private File file(String pa_sName, String pa_sText) throws Exception {
        // Creates a file in the temporary folder holding the text's bytes in the platform charset.
        File lc_tFile = m_tFolder.newFile(pa_sName);
        Files.write(lc_tFile.toPath(), pa_sText.getBytes());
        return lc_tFile;
    }

    private static JButton button(String pa_sName) throws Exception {
        // Looks the button up on the event dispatch thread, so its enabled state is read there
        // too.
        return edt(() -> find(m_tView, JButton.class, pa_sName));
    }

    private static Future<?> click(String pa_sName) {
        // The task runs doClick on the event dispatch thread. The returned future completes only
        // when the button's handler has returned.
        FutureTask<Object> lc_tTask = new FutureTask<Object>(() -> find(m_tView, AbstractButton.class, pa_sName).doClick(), null);
        SwingUtilities.invokeLater(lc_tTask);
        return lc_tTask;
    }

    private static void choose(String pa_sButton, File... pa_tFiles) throws Exception {
        // Opens the chooser with the named button, selects the files, approves them and waits for
        // the click's handler to finish.
        Future<?> lc_tClick = click(pa_sButton);
        approve(dialog(JFileChooser.class), lc_tClick, pa_tFiles);
    }

    private static void approve(JFileChooser pa_tChooser, Future<?> pa_tClick, File... pa_tFiles) throws Exception {
        // Moves the chooser to the first file's folder and selects either all files or only the
        // first, depending on the chooser's multi-selection mode. approveSelection closes the
        // chooser. Passing a null click skips the wait, for cases where the handler shows another
        // dialog first.
        edt(() -> {
            pa_tChooser.setCurrentDirectory(pa_tFiles[0].getParentFile());
            if (true == pa_tChooser.isMultiSelectionEnabled())
                pa_tChooser.setSelectedFiles(pa_tFiles);
            else
                pa_tChooser.setSelectedFile(pa_tFiles[0]);
            pa_tChooser.approveSelection();
            return null;
        });
        if (null != pa_tClick)
            pa_tClick.get(20, TimeUnit.SECONDS);
    }

    private static void start(String pa_sPassword) throws Exception {
        // Clicks Start, types the password into the dialog and presses OK. It waits for the Start
        // handler to return, not for the run to finish.
        Future<?> lc_tClick = click("jButtonStart");
        FileSafePasswordDialog lc_tDialog = dialog(FileSafePasswordDialog.class);
        edt(() -> {
            find(lc_tDialog, JPasswordField.class, "jPasswordFieldEnter").setText(pa_sPassword);
            find(lc_tDialog, JButton.class, "jButtonPasswordOk").doClick();
            return null;
        });
        lc_tClick.get(20, TimeUnit.SECONDS);
    }

    private static String run(String pa_sPassword) throws Exception {
        // Returns the result dialog's message, then waits until the log ends with the finished
        // line, so the next step sees a completed run.
        start(pa_sPassword);
        String lc_sResult = answer();
        await(() -> m_tView.getLog().endsWith(m_tMessages.getString("localizedMessageFinished") + "\n"));
        return lc_sResult;
    }

    private static String answer() throws Exception {
        // Setting a value on the option pane closes the dialog it is shown in. The message is read
        // first, since it is what the caller checks.
        JOptionPane lc_tPane = dialog(JOptionPane.class);
        return edt(() -> {
            String lc_sMessage = String.valueOf(lc_tPane.getMessage());
            lc_tPane.setValue(JOptionPane.OK_OPTION);
            return lc_sMessage;
        });
    }

    private static <T extends Component> T dialog(Class<T> pa_tType) throws Exception {
        // Picks the first showing JDialog that either is of the wanted type or contains a
        // component of that type. This covers the password dialog itself as well as a JFileChooser
        // or JOptionPane embedded in a dialog. Returning null lets await keep polling.
        return await(() -> {
            T lc_tFound = null;
            for (Window lc_tWindow : Window.getWindows())
                if (null == lc_tFound && lc_tWindow instanceof JDialog && lc_tWindow.isShowing())
                    lc_tFound = pa_tType.isInstance(lc_tWindow) ? pa_tType.cast(lc_tWindow) : find(lc_tWindow, pa_tType, null);
            return lc_tFound;
        });
    }

    private static <T extends Component> T find(Container pa_tRoot, Class<T> pa_tType, String pa_sName) {
        // Depth-first search that returns the first match. A null name matches any component of
        // the type.
        for (Component lc_tChild : pa_tRoot.getComponents()) {
            if (pa_tType.isInstance(lc_tChild) && (null == pa_sName || pa_sName.equals(lc_tChild.getName())))
                return pa_tType.cast(lc_tChild);
            T lc_tFound = lc_tChild instanceof Container ? find((Container)lc_tChild, pa_tType, pa_sName) : null;
            if (null != lc_tFound)
                return lc_tFound;
        }
        return null;
    }

    private static <T> T edt(Callable<T> pa_tCall) throws Exception {
        // Runs the call on the event dispatch thread and waits up to 20 s. An exception from the
        // call arrives wrapped in an ExecutionException.
        FutureTask<T> lc_tTask = new FutureTask<T>(pa_tCall);
        SwingUtilities.invokeLater(lc_tTask);
        return lc_tTask.get(20, TimeUnit.SECONDS);
    }

    private static <T> T await(Callable<T> pa_tCondition) throws Exception {
        // Success is any result that is neither null nor Boolean.FALSE. That lets the same loop
        // wait both for an object to appear and for a condition to become true. After 30 s it
        // fails with an AssertionError.
        long lc_lEnd = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < lc_lEnd) {
            T lc_tResult = edt(pa_tCondition);
            if (null != lc_tResult && false == Boolean.FALSE.equals(lc_tResult))
                return lc_tResult;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
