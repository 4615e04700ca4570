/*
 * A PlainDocument subclass whose insertString only delegates to the superclass, so insertions
 * behave exactly as in PlainDocument.
 */
package filesafe;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FileSafeTextDocument extends PlainDocument {
    public void insertString(int pa_iOffset, String pa_sText, AttributeSet pa_tAttrSet) throws BadLocationException {
        super.insertString(pa_iOffset, pa_sText, pa_tAttrSet);
    }    

}
