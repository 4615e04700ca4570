/*
 * Builds the main window where the user lists files to encrypt and to decrypt, picks a destination
 * folder for each list, starts or cancels a run and watches its progress and log. Every button
 * press is passed, without arguments, to the connector, which reads the lists and destinations
 * through the getters and writes back through the setters, the lock, the progress methods and the
 * log methods. Two list models hold the chosen paths. Together with the two destination fields and
 * the lock flag, they feed checkButtons, which recomputes which controls are enabled. Progress bar
 * colours and the file chooser cancel text are installed in UIManager before any component is
 * created.
 */
package filesafe;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The frame is its own listener for all eleven buttons and for selection changes in both lists. It
 * does no file work itself; each press goes to the connector.
 */
public class FileSafeView extends JFrame implements ActionListener, ListSelectionListener {

    /**
     * Receives every button press. It is set once in the constructor and never replaced.
     */
    private FileSafeGuiConnector m_tConnector;
    /**
     * Backs jListEncrypt directly. Its size feeds the Clear and Start rules in checkButtons, and
     * getEncryptFiles reads its elements.
     */
    private FileSafeListModel m_tEncryptListModel = new FileSafeListModel();
    /**
     * Backs jListDecrypt and plays the same role for the decryption side as the encryption model.
     */
    private FileSafeListModel m_tDecryptListModel = new FileSafeListModel();
    /**
     * Set only through lockGui. While it is true, checkButtons disables every list and button
     * except Cancel.
     */
    private boolean m_bLocked = false;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonCopyToClipboard;
    private javax.swing.JButton jButtonDecryptAdd;
    private javax.swing.JButton jButtonDecryptClear;
    private javax.swing.JButton jButtonDecryptRemove;
    private javax.swing.JButton jButtonDecryptSelectDestination;
    private javax.swing.JButton jButtonEncryptAdd;
    private javax.swing.JButton jButtonEncryptClear;
    private javax.swing.JButton jButtonEncryptRemove;
    private javax.swing.JButton jButtonEncryptSelectDestination;
    private javax.swing.JButton jButtonStart;
    private javax.swing.JLabel jLabelCurrentFile;
    private javax.swing.JLabel jLabelCurrentFileValue;
    private javax.swing.JLabel jLabelDecryptDestination;
    private javax.swing.JLabel jLabelDecryptList;
    private javax.swing.JLabel jLabelEncryptDestination;
    private javax.swing.JLabel jLabelEncryptList;
    private javax.swing.JLabel jLabelLog;
    private javax.swing.JLabel jLabelMode;
    private javax.swing.JLabel jLabelModeValue;
    private javax.swing.JLabel jLabelRemaining;
    private javax.swing.JLabel jLabelRemainingValue;
    private javax.swing.JLabel jLabelTotal;
    private javax.swing.JLabel jLabelTotalValue;
    private javax.swing.JList jListDecrypt;
    private javax.swing.JList jListEncrypt;
    private javax.swing.JProgressBar jProgressBarCurrent;
    private javax.swing.JProgressBar jProgressBarTotal;
    private javax.swing.JScrollPane jScrollPaneDecrypt;
    private javax.swing.JScrollPane jScrollPaneEncrypt;
    private javax.swing.JScrollPane jScrollPaneLog;
    private javax.swing.JTextArea jTextAreaLog;
    private javax.swing.JTextField jTextFieldDecryptDestination;
    private javax.swing.JTextField jTextFieldEncryptDestination;

    /**
     * The order of steps matters here. The UI defaults must exist before initComponents creates
     * the progress bars, the listeners can only be attached once the buttons exist, and
     * checkButtons runs last to set the starting enabled states.
     */
    public FileSafeView(FileSafeApp pa_tApplication, FileSafeGuiConnector pa_tConnector) {
        m_tConnector = pa_tConnector;
        // UIManager defaults are read when a component is constructed. Progress bars built later
        // in initComponents get these colours, but components created earlier would keep the old
        // defaults.
        applyUiSettings(ResourceBundle.getBundle(FileSafeConstants.FSA_FILE_VIEW_RESOURCES));
        initComponents();
        // One listener serves all eleven buttons, and actionPerformed tells them apart by object
        // identity. A button left out of this array would do nothing when pressed.
        for (javax.swing.JButton lc_tButton : new javax.swing.JButton[] {jButtonEncryptAdd, jButtonEncryptRemove,
                jButtonEncryptClear, jButtonEncryptSelectDestination, jButtonDecryptAdd, jButtonDecryptRemove,
                jButtonDecryptClear, jButtonDecryptSelectDestination, jButtonStart, jButtonCancel, jButtonCopyToClipboard})
            lc_tButton.addActionListener(this);
        jListEncrypt.addListSelectionListener(this);
        jListDecrypt.addListSelectionListener(this);
        // The frame's own close operation does nothing, so closing the window is handled entirely
        // by this window listener.
        addWindowListener(pa_tApplication);
        // At this point both lists are empty and the frame is not locked. As a result, Start,
        // Cancel and both Remove and Clear buttons start disabled, while Add, the destination
        // buttons and Copy are enabled.
        checkButtons();
    }

/**
 * Creates every control, takes its text from the view bundle under "<name>.text" and gives it a
 * component name. The names are what the tests use to find controls, so renaming one breaks those
 * lookups. If a text key is missing, getString throws a MissingResourceException and the frame is
 * never built.
 */
private void initComponents() {

        jLabelEncryptList = new javax.swing.JLabel();
        jScrollPaneEncrypt = new javax.swing.JScrollPane();
        jListEncrypt = new javax.swing.JList();
        jButtonEncryptAdd = new javax.swing.JButton();
        jButtonEncryptRemove = new javax.swing.JButton();
        jButtonEncryptClear = new javax.swing.JButton();
        jLabelEncryptDestination = new javax.swing.JLabel();
        jTextFieldEncryptDestination = new javax.swing.JTextField();
        jButtonEncryptSelectDestination = new javax.swing.JButton();
        jLabelDecryptList = new javax.swing.JLabel();
        jScrollPaneDecrypt = new javax.swing.JScrollPane();
        jListDecrypt = new javax.swing.JList();
        jButtonDecryptAdd = new javax.swing.JButton();
        jButtonDecryptRemove = new javax.swing.JButton();
        jButtonDecryptClear = new javax.swing.JButton();
        jLabelDecryptDestination = new javax.swing.JLabel();
        jTextFieldDecryptDestination = new javax.swing.JTextField();
        jButtonDecryptSelectDestination = new javax.swing.JButton();
        jLabelMode = new javax.swing.JLabel();
        jLabelModeValue = new javax.swing.JLabel();
        jLabelRemaining = new javax.swing.JLabel();
        jLabelRemainingValue = new javax.swing.JLabel();
        jLabelTotal = new javax.swing.JLabel();
        jLabelTotalValue = new javax.swing.JLabel();
        jLabelCurrentFile = new javax.swing.JLabel();
        jLabelCurrentFileValue = new javax.swing.JLabel();
        jProgressBarCurrent = new javax.swing.JProgressBar();
        jProgressBarTotal = new javax.swing.JProgressBar();
        jLabelLog = new javax.swing.JLabel();
        jScrollPaneLog = new javax.swing.JScrollPane();
        jTextAreaLog = new javax.swing.JTextArea();
        jButtonCopyToClipboard = new javax.swing.JButton();
        jButtonStart = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        // Pressing the window's close box has no effect of its own. The application's window
        // listener, added in the constructor, decides what happens.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("filesafe/resources/FileSafeView");
        setTitle(bundle.getString("Form.title"));
        setName("Form");

        jLabelEncryptList.setText(bundle.getString("jLabelEncryptList.text"));
        jLabelEncryptList.setName("jLabelEncryptList");

        jScrollPaneEncrypt.setName("jScrollPaneEncrypt");

        // The list displays the model directly, so adding, removing or clearing entries through
        // the model shows up without any further repaint call.
        jListEncrypt.setModel(m_tEncryptListModel);
        // Single selection guarantees that removeSelectedEntry removes exactly the one value
        // returned by getSelectedValue.
        jListEncrypt.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListEncrypt.setName("jListEncrypt");
        jScrollPaneEncrypt.setViewportView(jListEncrypt);

        jButtonEncryptAdd.setText(bundle.getString("jButtonEncryptAdd.text"));
        jButtonEncryptAdd.setName("jButtonEncryptAdd");

        jButtonEncryptRemove.setText(bundle.getString("jButtonEncryptRemove.text"));
        jButtonEncryptRemove.setName("jButtonEncryptRemove");

        jButtonEncryptClear.setText(bundle.getString("jButtonEncryptClear.text"));
        jButtonEncryptClear.setName("jButtonEncryptClear");

        jLabelEncryptDestination.setText(bundle.getString("jLabelEncryptDestination.text"));
        jLabelEncryptDestination.setName("jLabelEncryptDestination");

        // The field is read-only, so its text changes only through setEncryptDestination, which
        // re-runs checkButtons. If the user could type here, the Start button's state would not
        // follow the typed text.
        jTextFieldEncryptDestination.setEditable(false);
        jTextFieldEncryptDestination.setName("jTextFieldEncryptDestination");

        jButtonEncryptSelectDestination.setText(bundle.getString("jButtonEncryptSelectDestination.text"));
        jButtonEncryptSelectDestination.setName("jButtonEncryptSelectDestination");

        jLabelDecryptList.setText(bundle.getString("jLabelDecryptList.text"));
        jLabelDecryptList.setName("jLabelDecryptList");

        jScrollPaneDecrypt.setName("jScrollPaneDecrypt");

        jListDecrypt.setModel(m_tDecryptListModel);
        jListDecrypt.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListDecrypt.setName("jListDecrypt");
        jScrollPaneDecrypt.setViewportView(jListDecrypt);

        jButtonDecryptAdd.setText(bundle.getString("jButtonDecryptAdd.text"));
        jButtonDecryptAdd.setName("jButtonDecryptAdd");

        jButtonDecryptRemove.setText(bundle.getString("jButtonDecryptRemove.text"));
        jButtonDecryptRemove.setName("jButtonDecryptRemove");

        jButtonDecryptClear.setText(bundle.getString("jButtonDecryptClear.text"));
        jButtonDecryptClear.setName("jButtonDecryptClear");

        jLabelDecryptDestination.setText(bundle.getString("jLabelDecryptDestination.text"));
        jLabelDecryptDestination.setName("jLabelDecryptDestination");

        // Read-only for the same reason as the encryption destination field.
        jTextFieldDecryptDestination.setEditable(false);
        jTextFieldDecryptDestination.setName("jTextFieldDecryptDestination");

        jButtonDecryptSelectDestination.setText(bundle.getString("jButtonDecryptSelectDestination.text"));
        jButtonDecryptSelectDestination.setName("jButtonDecryptSelectDestination");

        jLabelMode.setText(bundle.getString("jLabelMode.text"));
        jLabelMode.setName("jLabelMode");

        jLabelModeValue.setName("jLabelModeValue");

        jLabelRemaining.setText(bundle.getString("jLabelRemaining.text"));
        jLabelRemaining.setName("jLabelRemaining");

        jLabelRemainingValue.setName("jLabelRemainingValue");

        jLabelTotal.setText(bundle.getString("jLabelTotal.text"));
        jLabelTotal.setName("jLabelTotal");

        jLabelTotalValue.setName("jLabelTotalValue");

        jLabelCurrentFile.setText(bundle.getString("jLabelCurrentFile.text"));
        jLabelCurrentFile.setName("jLabelCurrentFile");

        jLabelCurrentFileValue.setName("jLabelCurrentFileValue");

        // With string painting on, the bar draws its percentage from value and maximum. For
        // example, a value of 1 with a maximum of 4 shows 25%.
        jProgressBarCurrent.setStringPainted(true);
        jProgressBarCurrent.setName("jProgressBarCurrent");

        jProgressBarTotal.setStringPainted(true);
        jProgressBarTotal.setName("jProgressBarTotal");

        jLabelLog.setText(bundle.getString("jLabelLog.text"));
        jLabelLog.setName("jLabelLog");

        jScrollPaneLog.setName("jScrollPaneLog");

        // Only clearLog and addLogMessage change the log text. Eight rows is a preferred height;
        // the enclosing scroll pane can still grow taller.
        jTextAreaLog.setEditable(false);
        jTextAreaLog.setRows(8);
        jTextAreaLog.setName("jTextAreaLog");
        jScrollPaneLog.setViewportView(jTextAreaLog);

        jButtonCopyToClipboard.setText(bundle.getString("jButtonCopyToClipboard.text"));
        jButtonCopyToClipboard.setName("jButtonCopyToClipboard");

        jButtonStart.setText(bundle.getString("jButtonStart.text"));
        jButtonStart.setName("jButtonStart");

        jButtonCancel.setText(bundle.getString("jButtonCancel.text"));
        jButtonCancel.setName("jButtonCancel");

        // The horizontal layout is a single leading-aligned column. The lists, text fields,
        // current-file label, progress bars and log may stretch up to Short.MAX_VALUE, while the
        // buttons keep their preferred width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelEncryptList)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jScrollPaneEncrypt, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonEncryptAdd)
                            .addComponent(jButtonEncryptRemove)
                            .addComponent(jButtonEncryptClear)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelEncryptDestination)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldEncryptDestination, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonEncryptSelectDestination))
                    .addComponent(jLabelDecryptList)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jScrollPaneDecrypt, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonDecryptAdd)
                            .addComponent(jButtonDecryptRemove)
                            .addComponent(jButtonDecryptClear)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelDecryptDestination)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldDecryptDestination, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDecryptSelectDestination))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelMode)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelModeValue, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabelRemaining)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelRemainingValue, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabelTotal)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelTotalValue, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelCurrentFile)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelCurrentFileValue, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
                    .addComponent(jProgressBarCurrent, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addComponent(jProgressBarTotal, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addComponent(jLabelLog)
                    .addComponent(jScrollPaneLog, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonCopyToClipboard)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonStart)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );

        // Ten buttons are given the width of the widest among them. The copy button is not in this
        // group and keeps its own width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonDecryptAdd, jButtonDecryptClear, jButtonDecryptRemove, jButtonDecryptSelectDestination, jButtonEncryptAdd, jButtonEncryptClear, jButtonEncryptRemove, jButtonEncryptSelectDestination, jButtonStart});

        // The vertical layout stacks the rows. Only the three scroll panes have Short.MAX_VALUE as
        // their maximum, so a taller window gives its extra height to the two lists and the log.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelEncryptList)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneEncrypt, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonEncryptAdd)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonEncryptRemove)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonEncryptClear)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelEncryptDestination)
                    .addComponent(jTextFieldEncryptDestination, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonEncryptSelectDestination))
                .addGap(18, 18, 18)
                .addComponent(jLabelDecryptList)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneDecrypt, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonDecryptAdd)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDecryptRemove)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDecryptClear)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDecryptDestination)
                    .addComponent(jTextFieldDecryptDestination, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDecryptSelectDestination))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelMode)
                    .addComponent(jLabelModeValue)
                    .addComponent(jLabelRemaining)
                    .addComponent(jLabelRemainingValue)
                    .addComponent(jLabelTotal)
                    .addComponent(jLabelTotalValue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelCurrentFile)
                    .addComponent(jLabelCurrentFileValue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarCurrent, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarTotal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabelLog)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneLog, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCopyToClipboard)
                    .addComponent(jButtonStart)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes set up by the two layout groups.
        pack();
    }


    // event handling
    public void actionPerformed(ActionEvent pa_tEvent) {
        // A null event yields a null source, which matches no button, so nothing is called.
        Object lc_tSource = null != pa_tEvent ? pa_tEvent.getSource() : null;

        // Each branch calls the connector on the thread that delivered the event. None of the
        // branches passes data along; the connector reads what it needs through the getters.
        if (lc_tSource == jButtonEncryptAdd)
            m_tConnector.handleButtonEncryptAdd();
        else if (lc_tSource == jButtonEncryptRemove)
            m_tConnector.handleButtonEncryptRemove();
        else if (lc_tSource == jButtonEncryptClear)
            m_tConnector.handleButtonEncryptClear();
        else if (lc_tSource == jButtonEncryptSelectDestination)
            m_tConnector.handleButtonEncryptSelectDestination();
        else if (lc_tSource == jButtonDecryptAdd)
            m_tConnector.handleButtonDecryptAdd();
        else if (lc_tSource == jButtonDecryptRemove)
            m_tConnector.handleButtonDecryptRemove();
        else if (lc_tSource == jButtonDecryptClear)
            m_tConnector.handleButtonDecryptClear();
        else if (lc_tSource == jButtonDecryptSelectDestination)
            m_tConnector.handleButtonDecryptSelectDestination();
        else if (lc_tSource == jButtonStart)
            m_tConnector.handleButtonStart();
        else if (lc_tSource == jButtonCancel)
            m_tConnector.handleButtonCancel();
        else if (lc_tSource == jButtonCopyToClipboard)
            m_tConnector.handleButtonCopyToClipboard();
    }

    /**
     * Fires for any selection change in either list. This includes the clearSelection in
     * removeSelectedEntry, so the Remove buttons follow the current selection.
     */
    public void valueChanged(ListSelectionEvent pa_tEvent) {
        checkButtons();
    }

    // support
    private void applyUiSettings(ResourceBundle pa_tBundle) {
        // Color.decode accepts strings such as #336699 or 0x336699. A value it cannot parse throws
        // NumberFormatException, and a missing key throws MissingResourceException, in either case
        // before any component exists.
        UIManager.put("ProgressBar.background", Color.decode(pa_tBundle.getString(FileSafeConstants.FSA_FUGLY_BACKGROUND)));
        UIManager.put("ProgressBar.foreground", Color.decode(pa_tBundle.getString(FileSafeConstants.FSA_FUGLY_FOREGROUND)));
        UIManager.put("ProgressBar.selectionForeground", Color.decode(pa_tBundle.getString(FileSafeConstants.FSA_FUGLY_SELECTED_FOREGROUND)));
        UIManager.put("ProgressBar.selectionBackground", Color.decode(pa_tBundle.getString(FileSafeConstants.FSA_FUGLY_SELECTED_BACKGROUND)));
        // UIManager settings are global, so this cancel text applies to every JFileChooser created
        // afterwards in the JVM.
        UIManager.put("FileChooser.cancelButtonText", pa_tBundle.getString(FileSafeConstants.FSA_CHOOSER_CANCEL_TEXT));
    }

    /**
     * Removes the selected value from the given model. With no selection, getSelectedValue returns
     * null, but the Remove button is disabled in that state anyway. Clearing the selection before
     * checkButtons makes the Remove button disabled again afterwards.
     */
    private void removeSelectedEntry(javax.swing.JList pa_tList, FileSafeListModel pa_tModel) {
        pa_tModel.removeElement(pa_tList.getSelectedValue());
        pa_tList.clearSelection();
        checkButtons();
    }

    /**
     * Recomputes every control's enabled state from the lock flag, the two list sizes, the
     * selections and the destination texts. It is public so the connector can call it, and callers
     * normally run it after any change to those inputs.
     */
    public void checkButtons() {
        boolean lc_bFree = false == m_bLocked;
        boolean lc_bEncrypt = 0 < m_tEncryptListModel.getSize();
        boolean lc_bDecrypt = 0 < m_tDecryptListModel.getSize();

        jListEncrypt.setEnabled(lc_bFree);
        jButtonEncryptAdd.setEnabled(lc_bFree);
        jButtonEncryptRemove.setEnabled(lc_bFree && -1 != jListEncrypt.getSelectedIndex());
        jButtonEncryptClear.setEnabled(lc_bFree && lc_bEncrypt);
        jButtonEncryptSelectDestination.setEnabled(lc_bFree);
        jListDecrypt.setEnabled(lc_bFree);
        jButtonDecryptAdd.setEnabled(lc_bFree);
        jButtonDecryptRemove.setEnabled(lc_bFree && -1 != jListDecrypt.getSelectedIndex());
        jButtonDecryptClear.setEnabled(lc_bFree && lc_bDecrypt);
        jButtonDecryptSelectDestination.setEnabled(lc_bFree);
        // Start needs four things: the frame is unlocked, at least one list has entries, and each
        // list that has entries also has a non-empty destination. Example: one file to encrypt
        // with no destination gives false; setting the destination gives true; then adding one
        // file to decrypt gives false again until the decryption destination is set.
        jButtonStart.setEnabled(lc_bFree && (lc_bEncrypt || lc_bDecrypt)
                && (false == lc_bEncrypt || 0 < getEncryptDestination().length())
                && (false == lc_bDecrypt || 0 < getDecryptDestination().length()));
        // Cancel is enabled exactly when everything else that depends on the lock is disabled.
        jButtonCancel.setEnabled(m_bLocked);
        jButtonCopyToClipboard.setEnabled(lc_bFree);
    }

    /**
     * Stores the lock state and re-evaluates the controls. Locking disables both lists and all
     * buttons except Cancel.
     */
    public void lockGui(boolean pa_bLock) {
        m_bLocked = pa_bLock;
        checkButtons();
    }

    // encryption list and destination
    public Object[] getEncryptFiles() {
        return m_tEncryptListModel.elements();
    }

    /**
     * Ordering and duplicate handling are left to the model. Unlike the remove and clear methods,
     * this method does not call checkButtons.
     */
    public void addEncryptListEntry(String pa_sFileName) {
        m_tEncryptListModel.add(pa_sFileName);
    }

    /**
     * Removes the one selected encryption entry and refreshes the controls.
     */
    public void removeSelectedEncryptListEntry() {
        removeSelectedEntry(jListEncrypt, m_tEncryptListModel);
    }

    /**
     * Clearing is followed by checkButtons, so the Clear button disables, and Start does too when
     * the other list is empty.
     */
    public void clearEncryptList() {
        m_tEncryptListModel.clear();
        checkButtons();
    }

    /**
     * Returns an empty string until a destination has been set. checkButtons relies on its length.
     */
    public String getEncryptDestination() {
        return jTextFieldEncryptDestination.getText();
    }

    /**
     * Setting the text re-runs checkButtons, because the Start button depends on whether this text
     * is empty.
     */
    public void setEncryptDestination(String pa_sPath) {
        jTextFieldEncryptDestination.setText(pa_sPath);
        checkButtons();
    }

    // decryption list and destination
    public Object[] getDecryptFiles() {
        // Returns the decryption list's elements under the same conditions as getEncryptFiles.
        return m_tDecryptListModel.elements();
    }

    /**
     * Same as addEncryptListEntry, applied to the decryption list.
     */
    public void addDecryptListEntry(String pa_sFileName) {
        m_tDecryptListModel.add(pa_sFileName);
    }

    public void removeSelectedDecryptListEntry() {
        removeSelectedEntry(jListDecrypt, m_tDecryptListModel);
    }

    public void clearDecryptList() {
        m_tDecryptListModel.clear();
        checkButtons();
    }

    /**
     * Returns an empty string until setDecryptDestination has been called.
     */
    public String getDecryptDestination() {
        return jTextFieldDecryptDestination.getText();
    }

    /**
     * Calls checkButtons for the same reason setEncryptDestination does.
     */
    public void setDecryptDestination(String pa_sPath) {
        jTextFieldDecryptDestination.setText(pa_sPath);
        checkButtons();
    }

    // progress
    public void initTotalProgress(int pa_iMaximum) {
        // The maximum is in units chosen by the caller, and the value restarts at 0. The bar's
        // model clamps any value above the maximum, so after initTotalProgress(5) a call to
        // setTotalProgress(7) shows 100%.
        jProgressBarTotal.setMaximum(pa_iMaximum);
        jProgressBarTotal.setValue(0);
    }

    public void setTotalProgress(int pa_iValue) {
        // The value is measured against the maximum passed to initTotalProgress.
        jProgressBarTotal.setValue(pa_iValue);
    }

    public void initCurrentProgress(int pa_iMaximum) {
        // Sets the maximum for the current-file bar and resets its value to 0, the same way
        // initTotalProgress does for the total bar.
        jProgressBarCurrent.setMaximum(pa_iMaximum);
        jProgressBarCurrent.setValue(0);
    }

    public void setCurrentProgress(int pa_iValue) {
        jProgressBarCurrent.setValue(pa_iValue);
    }

    /**
     * Sets both bars to 0 but keeps their maxima, and blanks the mode, remaining, total and
     * current-file labels.
     */
    public void resetProgress() {
        jProgressBarCurrent.setValue(0);
        jProgressBarTotal.setValue(0);
        setProgressModeString("");
        setProgressCurrentString("");
        setProgressTotalString("");
        setCurrentFile("");
    }

    public void setProgressModeString(String pa_sText) {
        jLabelModeValue.setText(pa_sText);
    }

    public void setProgressCurrentString(String pa_sText) {
        // Writes to the value label beside jLabelRemaining, not to the current-file label.
        jLabelRemainingValue.setText(pa_sText);
    }

    public void setProgressTotalString(String pa_sText) {
        // Writes to the value label beside jLabelTotal.
        jLabelTotalValue.setText(pa_sText);
    }

    public void setCurrentFile(String pa_sFileName) {
        jLabelCurrentFileValue.setText(pa_sFileName);
    }

    // log
    public void clearLog() {
        // Empties the log text area.
        jTextAreaLog.setText("");
    }

    public void addLogMessage(String pa_sMessage) {
        // A newline follows every message, so a log of n messages is n lines ending with "\n". The
        // tests split on "\n" and depend on that trailing newline.
        jTextAreaLog.append(pa_sMessage + "\n");
    }

    public String getLog() {
        // Returns the whole log, including the trailing newline after the last message.
        return jTextAreaLog.getText();
    }
}
