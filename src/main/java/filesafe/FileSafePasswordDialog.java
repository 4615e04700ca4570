/*
 * Shows an always-on-top modal dialog that asks for a password. The constructor builds the layout
 * from a resource bundle, centers the dialog over its parent, then connects the buttons and the
 * password document to this object. The OK button is enabled only while the field holds at least
 * one character. Either button records which one was pressed and hides the dialog. Because the
 * dialog is modal, setVisible(true) blocks until it is hidden, and the caller can then read
 * getButtonPressed and getPassword.
 */
package filesafe;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FileSafePasswordDialog extends JDialog implements ActionListener, DocumentListener {

    /**
     * 0 means no button pressed yet, 1 means OK and -1 means Cancel.
     */
    private int m_iButtonPressed;
    private javax.swing.JButton jButtonPasswordCancel;
    private javax.swing.JButton jButtonPasswordOk;
    private javax.swing.JLabel jLabelPassword;
    private javax.swing.JPasswordField jPasswordFieldEnter;
    public FileSafePasswordDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Centering must follow initComponents, because pack sets the size that centerOnParentView
        // reads.
        centerOnParentView(parent);
        jButtonPasswordCancel.addActionListener(this);
        jButtonPasswordOk.addActionListener(this);
        // setDocument replaces the field's document, so the listener must be added afterwards, or
        // it would be attached to the discarded document.
        jPasswordFieldEnter.setDocument(new FileSafeTextDocument());
        jPasswordFieldEnter.getDocument().addDocumentListener(this);
        m_iButtonPressed = 0;
    }

private void initComponents() {

        jLabelPassword = new javax.swing.JLabel();
        jPasswordFieldEnter = new javax.swing.JPasswordField();
        jButtonPasswordOk = new javax.swing.JButton();
        jButtonPasswordCancel = new javax.swing.JButton();

        // Closing the window does nothing, so the dialog can be dismissed only through its
        // buttons.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("filesafe/resources/FileSafePasswordDialog");
        setTitle(bundle.getString("Form.title"));
        setAlwaysOnTop(true);
        // This makes the dialog modal whatever modal value was passed to the constructor.
        setModal(true);
        setName("Form");

        jLabelPassword.setText(bundle.getString("jLabelPassword.text"));
        jLabelPassword.setName("jLabelPassword");

        jPasswordFieldEnter.setText(bundle.getString("jPasswordFieldEnter.text"));
        jPasswordFieldEnter.setName("jPasswordFieldEnter");

        jButtonPasswordOk.setText(bundle.getString("jButtonPasswordOk.text"));
        // OK starts disabled; checkOkButton enables it once the field holds text.
        jButtonPasswordOk.setEnabled(false);
        jButtonPasswordOk.setName("jButtonPasswordOk");

        jButtonPasswordCancel.setText(bundle.getString("jButtonPasswordCancel.text"));
        jButtonPasswordCancel.setName("jButtonPasswordCancel");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelPassword)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonPasswordCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonPasswordOk, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPasswordFieldEnter, javax.swing.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Both buttons are given the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonPasswordCancel, jButtonPasswordOk});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPassword)
                    .addComponent(jPasswordFieldEnter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonPasswordOk)
                    .addComponent(jButtonPasswordCancel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The buttons, label and field are all given the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonPasswordCancel, jButtonPasswordOk, jLabelPassword, jPasswordFieldEnter});

        // pack computes the size that centerOnParentView later uses.
        pack();
    }


    // event handling
    public void actionPerformed(ActionEvent pa_tEvent) {
        // A source other than the two buttons leaves m_iButtonPressed unchanged but still hides
        // the dialog.
        if (null != pa_tEvent) {
            if (pa_tEvent.getSource() == jButtonPasswordCancel)
                m_iButtonPressed = -1;
            else if (pa_tEvent.getSource() ==  jButtonPasswordOk)
                m_iButtonPressed = 1;
            // Hiding the dialog ends the blocking setVisible(true) call of a modal dialog and
            // returns control to the caller.
            setVisible(false);            
        }
    }

    /**
     * changedUpdate, removeUpdate and insertUpdate all funnel into the same check.
     */
    public void changedUpdate(DocumentEvent pa_tEvent) {
        checkOkButton();
    }

    public void removeUpdate(DocumentEvent pa_tEvent) {
        checkOkButton();
    }

    public void insertUpdate(DocumentEvent pa_tEvent) {
        checkOkButton();
    }

    // support
    private void checkOkButton() {
        String lc_sPassword = getPassword();
        boolean lc_bEnabled = false;

        // A null password leaves OK disabled, and so does an empty one.
        if (null != lc_sPassword)
            lc_bEnabled = (1 <= lc_sPassword.length());
        jButtonPasswordOk.setEnabled(lc_bEnabled);
    }

    private void centerOnParentView(Frame pa_tParent) {
        // A null parent throws NullPointerException here, so a non-null parent is required.
        Rectangle lc_tBounds = pa_tParent.getBounds();
        Dimension lc_tSize = getSize();
        Point lc_tNewLocation = new Point();

        if (null != lc_tBounds && null != lc_tSize && null != lc_tNewLocation) {

            // Centers the dialog on the parent: with the parent at x=100 and width 800, and the
            // dialog 300 wide, x = 100 + 400 - 150 = 350.
            lc_tNewLocation.x = lc_tBounds.x + (lc_tBounds.width / 2) - (lc_tSize.width / 2);
            lc_tNewLocation.y = lc_tBounds.y + (lc_tBounds.height / 2) - (lc_tSize.height / 2);
            // sanity check
            if (0 > lc_tNewLocation.x)
                lc_tNewLocation.x = 0;
            // Only negative coordinates are clamped: with the parent at x=0 and width 200, and the
            // dialog 300 wide, x is -50 and becomes 0.
            if (0 > lc_tNewLocation.y)
                lc_tNewLocation.y = 0;
            // move
            setLocation(lc_tNewLocation);
        }
    }

    // public getter
    public int getButtonPressed() {
        // The value stays 0 if the dialog was hidden without a button press.
        return m_iButtonPressed;
    }

    public String getPassword() {
        // JPasswordField returns the current characters, which are converted into a String below.
        char []lc_tChars = jPasswordFieldEnter.getPassword();

        return null != lc_tChars ? new String(lc_tChars) : null;
    }
}
