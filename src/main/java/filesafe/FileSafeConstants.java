/*
 * Holds the program's shared string constants as public static final fields. They are a cipher
 * algorithm name in the form the Java cryptography API uses, resource bundle base paths, and short
 * identifier strings for dialog titles, mode and result messages, dialog options, dialog texts and
 * UI settings. The identifier values are short keys rather than display sentences.
 */
package filesafe;

public class FileSafeConstants {
    // application specific
    public static final String FSA_ALGORITHM = "PBEWithMD5AndDES";
    /**
     * Bundle base paths in the same slash-separated form that the password dialog passes to
     * ResourceBundle.getBundle.
     */
    public static final String FSA_FILE_LOCALIZED_MESSAGES = "filesafe/resources/FileSafeMessages";
    public static final String FSA_FILE_VIEW_RESOURCES = "filesafe/resources/FileSafeView";    
    /**
     * Each dialog title constant holds a short identifier, not the title text itself.
     */
    public static final String FSA_DIALOG_TITLE_FILEREQUESTER_ENCRYPT = "dialogTitleFileRequesterEncrypt";
    public static final String FSA_DIALOG_TITLE_FILEREQUESTER_DECRYPT = "dialogTitleFileRequesterDecrypt";
    public static final String FSA_DIALOG_TITLE_FILEREQUESTER_ENCRYPT_DESTINATION = "dialogTitleFileRequesterEncryptDestination";
    public static final String FSA_DIALOG_TITLE_FILEREQUESTER_DECRYPT_DESTINATION = "dialogTitleFileRequesterDecryptDestination";
    public static final String FSA_DIALOG_TITLE_RESULTS = "dialogTitleResults";
    public static final String FSA_DIALOG_TITLE_INFORMATION = "dialogTitleInformation";
    public static final String FSA_DIALOG_TITLE_ERROR = "dialogTitleError";
    // default messages
    public static final String FSA_MODE_ENCRYPTING = "localizedModeEncrpyting";
    /**
     * The value strings are compared or looked up exactly as written, so changing their spelling
     * changes which entry matches.
     */
    public static final String FSA_MODE_DECRYPTING = "localizedModeDecrpyting";    
    public static final String FSA_MSG_ENCRYPTING = "localizedMessageEncrpyting";
    public static final String FSA_MSG_DECRYPTING = "localizedMessageDecrpyting";
    public static final String FSA_MSG_RESULT_OK = "localizedMessageResultOk";
    public static final String FSA_MSG_RESULT_ERROR = "localizedMessageResultError";
    public static final String FSA_MSG_FINISHED = "localizedMessageFinished";
    public static final String FSA_MSG_CANCELLED = "localizedMessageCancelled";
    public static final String FSA_DIALOG_OPTION_OK = "dialogOptionOk";
    public static final String FSA_DIALOG_OPTION_CANCEL = "dialogOptionCancel";
    public static final String FSA_DIALOG_TEXT_NOT_WRITEABLE_ERROR = "dialogTextNotWriteableError";
    public static final String FSA_DIALOG_TEXT_RESULT_ENCRYPTION = "dialogTextResultEncryption";    
    public static final String FSA_DIALOG_TEXT_RESULT_DECRYPTION = "dialogTextResultDecryption";    
    // key resources for ui settings
    public static final String FSA_FUGLY_BACKGROUND = "jProgressBar.background";
    /**
     * Dotted keys that pair a progress bar or file chooser name with a property; each constant's
     * value is the key string, not a color or a label.
     */
    public static final String FSA_FUGLY_FOREGROUND = "jProgressBar.foreground";
    public static final String FSA_FUGLY_SELECTED_FOREGROUND = "jProgressBar.selectionForeground";
    public static final String FSA_FUGLY_SELECTED_BACKGROUND = "jProgressBar.selectionBackground";
    public static final String FSA_CHOOSER_CANCEL_TEXT = "jFileChooser.cancelText";
}
