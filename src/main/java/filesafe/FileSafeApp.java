/*
 * Encrypts and decrypts lists of files with a password-derived key and writes the results into
 * user-chosen destination directories. The application class takes button and window events from
 * the view and remembers the last directory used by each file chooser. On start it asks for a
 * password, then creates a FileSafeWorker; init() copies the view's lists and destinations before
 * execute(). The worker runs every encryption and then every decryption off the event thread,
 * reporting progress and log lines to the view. done() builds a summary that
 * handleWorkerThreadFinished shows before unlocking the GUI. Each encrypted file holds an 8-byte
 * random salt followed by the cipher output, and decryption reads that salt back to rebuild the
 * same cipher.
 */
package filesafe;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ResourceBundle;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class FileSafeApp extends SingleFrameApplication implements FileSafeGuiConnector, WindowListener
{
	/**
	 * The single frame created in startup; every handler and the worker call into it, so it must
	 * exist before any event or worker runs.
	 */
	private FileSafeView m_tView;

	/**
	 * Background worker that encrypts and decrypts the listed files.
	 */
	class FileSafeWorker extends SwingWorker
	{

		/**
		 * Copies of the view's lists taken by init; null or empty means there is no work of that
		 * kind.
		 */
		private Object[] m_tEncryptFiles = null;
		private Object[] m_tDecryptFiles = null;
		private String m_sEncryptDir = null;
		private String m_sDecryptDir = null;
		/**
		 * Success counters, raised only when encrypt or decrypt returns true; done() prints them
		 * as "ok/amount".
		 */
		private int m_iEncryptedOk = 0;
		private int m_iDecryptedOk = 0;
		/**
		 * Set from the list lengths at the start of doInBackground, so they include entries later
		 * skipped for not being a String or not being a regular file.
		 */
		private int m_iEncryptedAmount = 0;
		private int m_iDecryptedAmount = 0;
		
		
		/**
		 * Must run on the event thread before execute(), because doInBackground reads only these
		 * fields and never asks the view for the lists itself.
		 */
		public void init()
		{
			m_tDecryptFiles = m_tView.getDecryptFiles();
			m_tEncryptFiles = m_tView.getEncryptFiles();
			m_sDecryptDir = m_tView.getDecryptDestination();
			m_sEncryptDir = m_tView.getEncryptDestination();
		}
		
		//----------------------------------------------------------------------------------------------
		
		@Override
		public synchronized Object doInBackground() 
		{
			File lc_tFile = null;
			int lc_iCount = 0;
			int lc_iSize = 0;
			int lc_iToGo = 0;
			int lc_iLength = 0;
			String lc_sDestinationFileName = null;
			// Joins the destination directory and the source file's base name to form each output
			// path.
			String lc_sSeparator = System.getProperty("file.separator");
			String lc_sFileName = null;
			String lc_sLogMessage = null;
			
			// Computed here rather than in init, so a null list yields zero and done() leaves that
			// kind out of the summary.
			m_iEncryptedAmount = null != m_tEncryptFiles ? m_tEncryptFiles.length : 0;
			m_iDecryptedAmount = null != m_tDecryptFiles ? m_tDecryptFiles.length : 0;
			
			// lc_iSize is the maximum of the total bar and lc_iToGo counts down for the
			// remaining-files label; with 3 files to encrypt and 2 to decrypt the label shows 5,
			// 4, 3, 2, 1.
			lc_iSize = m_iDecryptedAmount + m_iEncryptedAmount;
			lc_iToGo = lc_iSize;
			
			// With both lists empty the view gets no progress calls, and done() passes an empty
			// message.
			if (0 < lc_iSize)
			{
				m_tView.initTotalProgress(lc_iSize);
				
				m_tView.setProgressTotalString(Integer.toString(lc_iSize));
						
				if (null != m_tEncryptFiles && 0 < m_tEncryptFiles.length)
				{
					// Start all encryption operations.
					
					m_tView.setProgressModeString(getLocalizedString(FileSafeConstants.FSA_MODE_ENCRYPTING));
					
					m_iEncryptedOk = 0;
					
					for (Object lc_tFileName : m_tEncryptFiles)
					{
						// Checked before each file; returning here skips the rest of the list and
						// its log lines, while done() still produces the summary of files finished
						// so far.
						if (true == isCancelled())
						{
							return null;
						}
						
						// Post-decrement, so the label shows the files left including the current
						// one.
						m_tView.setProgressCurrentString(Integer.toString(lc_iToGo--));
						
						// Entries that are not Strings are skipped without a log line but still
						// count in the amount and in lc_iToGo.
						if (lc_tFileName instanceof String && null != (lc_sFileName = (String)lc_tFileName))
						{
							lc_sLogMessage = getLocalizedString(FileSafeConstants.FSA_MSG_ENCRYPTING) + " " + lc_sFileName + " > ";
							if ((null != (lc_tFile = new File(lc_sFileName))))
							{
								// Only regular files are processed; for a directory or missing
								// path the log line holds only the source part, and total progress
								// still advances.
								if (true == lc_tFile.isFile())
								{
									// For destination "/out" and source "/home/a/x.txt" this gives
									// "/out/x.txt"; encrypt replaces any file already there.
									lc_sDestinationFileName = m_sEncryptDir + lc_sSeparator + lc_tFile.getName();
									// Size in KiB rounded up, e.g. 2500 bytes gives
									// (2500+1023)/1024 = 3; encrypt reports progress in the same
									// unit against this maximum.
									lc_iLength = (int)((lc_tFile.length() + 1023) / 1024);
									lc_sLogMessage += lc_sDestinationFileName + " ... "; 
									
									m_tView.setCurrentFile(lc_sFileName);
									m_tView.initCurrentProgress(lc_iLength);
									
									// m_sPassword belongs to the outer application and is set by
									// handleButtonStart before the worker is created.
									if ((true == encrypt(lc_sFileName, lc_iLength, lc_sDestinationFileName, m_sPassword)))
									{
										m_iEncryptedOk++;
										lc_sLogMessage += getLocalizedString(FileSafeConstants.FSA_MSG_RESULT_OK);
									}
									else if (true == isCancelled())
									{
										lc_sLogMessage += getLocalizedString(FileSafeConstants.FSA_MSG_CANCELLED);
									}
									else
									{
										lc_sLogMessage += getLocalizedString(FileSafeConstants.FSA_MSG_RESULT_ERROR);
									}
								} 
								m_tView.addLogMessage(lc_sLogMessage); 

								// After a cancel the total bar is left where it stopped.
								if (false == isCancelled())
								{
									m_tView.setTotalProgress(++lc_iCount);
								}
							}
						}

					}
				}
				
				// Decryption starts only after every encryption and shares lc_iCount and lc_iToGo,
				// so the total bar and the countdown continue from where encryption ended.
				if (null != m_tDecryptFiles && 0 < m_tDecryptFiles.length)
				{
					// Start all decryption operations.
					m_tView.setProgressModeString(getLocalizedString(FileSafeConstants.FSA_MODE_DECRYPTING));
					
					m_iDecryptedOk = 0 ;
					
					for (Object lc_tFileName : m_tDecryptFiles)
					{
						if (true == isCancelled())
						{
							return null;
						}
								
						m_tView.setProgressCurrentString(Integer.toString(lc_iToGo--));
						
						// instanceof is false for null, so null entries are skipped here too.
						if (lc_tFileName instanceof String)
						{
							lc_sFileName = (String)lc_tFileName;
							lc_sLogMessage = getLocalizedString(FileSafeConstants.FSA_MSG_DECRYPTING) + " " + lc_sFileName + " > ";
							
							if (null != (lc_tFile = new File(lc_sFileName)))
							{
								if (true == lc_tFile.isFile())
								{
									// The output keeps the source's base name unchanged.
									lc_sDestinationFileName = m_sDecryptDir + lc_sSeparator + lc_tFile.getName();
									
									// Size of the encrypted source, salt included, in KiB rounded
									// up; it becomes the maximum of the current bar.
									lc_iLength = (int)((lc_tFile.length() + 1023) / 1024);
									lc_sLogMessage += lc_sDestinationFileName + " ... ";
									
									m_tView.setCurrentFile(lc_sFileName);
									m_tView.initCurrentProgress(lc_iLength);
									
									if ((true == decrypt(lc_sFileName, lc_iLength, lc_sDestinationFileName, m_sPassword)))
									{
										m_iDecryptedOk++;
										lc_sLogMessage += getLocalizedString(FileSafeConstants.FSA_MSG_RESULT_OK);
									}
									else if (true == isCancelled())
									{
										lc_sLogMessage += getLocalizedString(FileSafeConstants.FSA_MSG_CANCELLED);
									}
									else
									{
										lc_sLogMessage += getLocalizedString(FileSafeConstants.FSA_MSG_RESULT_ERROR);
									}
								}
								
								m_tView.addLogMessage(lc_sLogMessage);
								
								if (false == isCancelled())
								{
									m_tView.setTotalProgress(++lc_iCount);
								}
							}
						}

					}
				}
			}
			
			// The return value is unused; callers read the counters through the getters.
			return null;
		}
		
		//----------------------------------------------------------------------------------------------
		
		
		@Override
		protected synchronized void done()
		{
			// Runs on the event thread. Both this method and doInBackground are synchronized on
			// the worker, so after a cancel the counters are not read while the background loop
			// still holds the lock. Example: 2 of 3 files encrypted gives "2/3 " plus the
			// localized text and a newline.
			String lc_sMessage = "";
					
			if (0 < getEncryptedAmount())
			{
				lc_sMessage += getEncryptedOk() + "/" + getEncryptedAmount() + " " +
					           getLocalizedString(FileSafeConstants.FSA_DIALOG_TEXT_RESULT_ENCRYPTION) + "\n";
			}
			
			if (0 < getDecryptedAmount())
			{
				lc_sMessage += getDecryptedOk() + "/" + getDecryptedAmount() + " " +
					           getLocalizedString(FileSafeConstants.FSA_DIALOG_TEXT_RESULT_DECRYPTION) + "\n";
			}
			// The outer handler shows the message and unlocks the GUI; it is the only path that
			// ends the locked state started by handleButtonStart.
			handleWorkerThreadFinished(lc_sMessage);
		}
		
		//----------------------------------------------------------------------------------------------

		public int getEncryptedOk()
		{
			return m_iEncryptedOk;
		}

		//----------------------------------------------------------------------------------------------

		public int getEncryptedAmount()
		{
			return m_iEncryptedAmount;
		}

		//----------------------------------------------------------------------------------------------

		public int getDecryptedOk()
		{
			return m_iDecryptedOk;
		}

		//----------------------------------------------------------------------------------------------

		public int getDecryptedAmount()
		{
			return m_iDecryptedAmount;
		}
			
		//----------------------------------------------------------------------------------------------
		
		private void writeBytes(FileOutputStream pa_tStream, byte[] pa_tBytes) throws IOException
		{
			// Writes straight to the file stream, not through the cipher, so the salt is stored
			// unencrypted at the front of the output.
			pa_tStream.write(pa_tBytes);
		}
		
		//----------------------------------------------------------------------------------------------
		
		private void createNewFile(String pa_sFileName)
		{
			// Deleting and recreating truncates an existing destination; an IOException is
			// ignored, and the FileOutputStream opened afterwards raises its own error if the file
			// cannot be written.
			File lc_tFile = null;
			if (null != (lc_tFile = new File(pa_sFileName)))
			{
				try
				{
					lc_tFile.delete();
					lc_tFile.createNewFile();
				}
				catch(IOException lc_tException)
				{
				}
			}
		}
		
		//----------------------------------------------------------------------------------------------
		
		private void deleteFile(String pa_sFileName)
		{
			// Removes a partial or failed output after encrypt or decrypt.
			File lc_tFile = null;
			if (null != (lc_tFile = new File(pa_sFileName)))
			{
				lc_tFile.delete();
			}
		}
		
		//----------------------------------------------------------------------------------------------

		private Cipher setupCryptoStuff(byte[] pa_tSalt, String pa_sPassword, int pa_iCipherMode)
		{
			// Builds the cipher from the password: the factory for FSA_ALGORITHM turns the
			// password characters into a key, and the salt with an iteration count of 100 form the
			// parameters. Encrypt and decrypt must pass the same salt and count for the keys to
			// match. Any checked exception yields null, which callers treat as failure before
			// touching the destination.
			PBEKeySpec      lc_tKeySpec = null;
			PBEParameterSpec lc_tParamSpec = null;
			SecretKeyFactory lc_tKeyFactory = null;
			SecretKey       lc_tPasswordKey = null;
			Cipher          lc_tCipher = null;
			boolean         lc_bCryptoOk = false;
			
			try 
			{	
				if ((null != (lc_tKeySpec = new PBEKeySpec(pa_sPassword.toCharArray()))) &&
				    (null != (lc_tKeyFactory = SecretKeyFactory.getInstance(FileSafeConstants.FSA_ALGORITHM))))
				{
					try 
					{
						if ((null != (lc_tPasswordKey = lc_tKeyFactory.generateSecret(lc_tKeySpec))) &&
							(null != (lc_tParamSpec = new PBEParameterSpec(pa_tSalt, 100))))
						{
							
							try 
							{
								if (null != (lc_tCipher = Cipher.getInstance(FileSafeConstants.FSA_ALGORITHM)))
								{
									// Initialize the cipher with the requested mode
									lc_tCipher.init(pa_iCipherMode, lc_tPasswordKey, lc_tParamSpec);
									// Set only after init succeeds, so a cipher whose init threw
									// is never returned.
									lc_bCryptoOk = true;
								}
							}
							catch (InvalidKeyException lc_tException)
							{
							}
							catch (InvalidAlgorithmParameterException lc_tException)
							{
							}
							catch (NoSuchPaddingException lc_tException)
							{
							}
						}
					}
					catch (InvalidKeySpecException lc_tException)
					{
					}
				}
			}	
			catch (NoSuchAlgorithmException lc_tException) 
			{
			}
			
			return true == lc_bCryptoOk ? lc_tCipher : null;
		}
		
		
		//----------------------------------------------------------------------------------------------
		
		
		/**
		*  Encrypt a file using a given password.
		*
		* @param pa_sSourceFileName of the file to encrypt
		* @param pa_iLength the length of the file to encrypt in KiB, rounded up
		* @param pa_sDestinationFileName of the file that should contain the encrypted data
		* @param pa_sPassword the password to use for encryption.
		*
		* @return true on success.
		*/
		public final boolean encrypt(String pa_sSourceFileName, int pa_iLength, 
									 String pa_sDestinationFileName, String pa_sPassword )
		{
			boolean         lc_bResult = false;
			// A fresh random salt on every call, so encrypting the same file twice gives different
			// output.
			byte[]          lc_tSalt = new byte[8];
			// 128 KiB read buffer.
			byte[]          lc_tInputBytes = new byte[131072];
			int             lc_iBytesRead = 0;
			long            lc_lTotalBytesRead = 0;	
			FileInputStream lc_tFileInputStream = null;
			FileOutputStream lc_tFileOutputStream = null;
			CipherOutputStream lc_tCipherOutputStream = null;
			Cipher          lc_tCipher = null;
			SecureRandom    lc_tRandom = new SecureRandom();
			
			// Refuses null arguments and a destination equal to the source; File.equals compares
			// path names, not the files they resolve to.
			if ((null != lc_tSalt) && (null != lc_tRandom) && 
			   (null != pa_sPassword) && (null != pa_sSourceFileName) && (null != pa_sDestinationFileName) &&
			   (false == new File(pa_sSourceFileName).equals(new File(pa_sDestinationFileName))))
			{
				// create salt
				lc_tRandom.nextBytes(lc_tSalt);
				
				// Set up the cipher, then open the destination file 
				if (null != (lc_tCipher = setupCryptoStuff(lc_tSalt, pa_sPassword, Cipher.ENCRYPT_MODE)))
				{
					// The destination is created only after the cipher is ready, so a key setup
					// failure leaves no file behind.
					createNewFile(pa_sDestinationFileName);
					
					try
					{
						// Output layout is the 8 salt bytes followed by the cipher output of the
						// whole source.
						if ((null != (lc_tFileInputStream = new FileInputStream(pa_sSourceFileName))) &&
						   (null != (lc_tFileOutputStream = new FileOutputStream(pa_sDestinationFileName))))
						{
							// Write the salt to the first bytes in the destination file.
							writeBytes(lc_tFileOutputStream, lc_tSalt);
							
							if (null != (lc_tCipherOutputStream = new CipherOutputStream(lc_tFileOutputStream, lc_tCipher)))
							{											
								
								// read the source file and write the encrypted representation 
								// to the destination file
								while((-1 != lc_iBytesRead) && (false == isCancelled()))
								{
									lc_iBytesRead = lc_tFileInputStream.read(lc_tInputBytes);
									lc_lTotalBytesRead += lc_iBytesRead;
									
									if (false == isCancelled())
									{
										m_tView.setCurrentProgress((int)((lc_lTotalBytesRead + 1023) / 1024));
									}
									
									// Skips the write for the -1 end-of-file result and for empty
									// reads.
									if (0 < lc_iBytesRead)
									{
										lc_tCipherOutputStream.write(lc_tInputBytes, 0, lc_iBytesRead);
									}
								}						

								// everything ok
								lc_bResult = true;
							}
						}
					} 
					catch (IOException lc_tException)
					{
					}
				}
			}
			
			// Closing the cipher stream makes the cipher emit its final block and closes the
			// underlying file stream; a failure here means the output is incomplete, so the result
			// becomes false.
			if (null != lc_tCipherOutputStream)
			{
				try
				{
					lc_tCipherOutputStream.flush();
					lc_tCipherOutputStream.close();				
				}
				catch (IOException lc_tException)
				{
					lc_bResult = false;
				}
			}
			
			// Also covers the case where the file stream was opened but the cipher stream never
			// was.
			if (null != lc_tFileOutputStream)
			{
				try
				{
					lc_tFileOutputStream.flush();
					lc_tFileOutputStream.close();
				}
				catch (IOException lc_tException)
				{
					
				}
			}
			
			if (null != lc_tFileInputStream)
			{
				try
				{
					lc_tFileInputStream.close();
				}
				catch (IOException lc_tException)
				{
					
				}
			}
			
			// Runs only when the destination stream was opened; a cancelled or failed run deletes
			// the output so no partial file stays.
			if (null != lc_tFileOutputStream && (true == isCancelled() || false == lc_bResult))
			{
				deleteFile(pa_sDestinationFileName);
				lc_bResult = false;
			}
			
			return lc_bResult;
		} 
		
		
		//----------------------------------------------------------------------------------------------
		
		/**
		 * Decrypt a file using a given password.
		 *
		 * @param pa_sSourceFileName of the file to decrypt
		 * @param pa_iLength the length of the file to decrypt in KiB, rounded up
		 * @param pa_sDestinationFileName of the file that should contain the decrypted data
		 * @param pa_sPassword the password to use for decryption.
		 *
		 * @return true on success.
		 */
		public final boolean decrypt(String pa_sSourceFileName, int pa_iLength, 
									 String pa_sDestinationFileName, String pa_sPassword )
		{
			boolean         lc_bResult = false;
			// Filled from the first 8 bytes of the source, written there by encrypt.
			byte[]          lc_tSalt = new byte[8];
			byte[]          lc_tInputBytes = new byte[131072];
			
			int             lc_iBytesRead = 0;
			long            lc_lTotalBytesRead = 0;	
			
			FileInputStream lc_tFileInputStream = null;
			FileOutputStream lc_tFileOutputStream = null;
			CipherInputStream lc_tCipherInputStream = null;
			Cipher          lc_tCipher = null;
			SecureRandom    lc_tRandom = new SecureRandom();
					
			if ((null != lc_tSalt) && (null != lc_tRandom) && 
			   (null != pa_sPassword) && (null != pa_sSourceFileName) && (null != pa_sDestinationFileName) &&
			   (false == new File(pa_sSourceFileName).equals(new File(pa_sDestinationFileName))))
			{
				// open the source file
				try
				{
					if (null != (lc_tFileInputStream = new FileInputStream(pa_sSourceFileName)))
					{						
						// read 8 bytes from the file which is the salt
						lc_iBytesRead  = lc_tFileInputStream.read(lc_tSalt);
						
							// A source shorter than 8 bytes returns false without creating the
							// destination.
							if (8 == lc_iBytesRead)
							{
								if (null != (lc_tCipher = setupCryptoStuff(lc_tSalt, pa_sPassword, Cipher.DECRYPT_MODE)))
								{									
									createNewFile(pa_sDestinationFileName);
									
									try 
									{
										// open the destination file 
										if ((null != (lc_tFileOutputStream = new FileOutputStream(pa_sDestinationFileName))) &&
										    (null != (lc_tCipherInputStream = new CipherInputStream(lc_tFileInputStream, lc_tCipher))))
										{										
											// read the source file and write the decrypted representation 
											// to the destination file
											
											lc_iBytesRead = 0;
											
											// Same loop as in encrypt, but progress counts
											// decrypted bytes against a maximum taken from the
											// encrypted file's size.
											while((-1 != lc_iBytesRead) && (false == isCancelled()))
											{
												lc_iBytesRead = lc_tCipherInputStream.read(lc_tInputBytes);
												lc_lTotalBytesRead += lc_iBytesRead;
												
												if (false == isCancelled())
												{
													m_tView.setCurrentProgress((int)((lc_lTotalBytesRead + 1023) / 1024));
												}
												
												
												if (0 < lc_iBytesRead)
												{
													lc_tFileOutputStream.write(lc_tInputBytes, 0, lc_iBytesRead);
												}
											}
											
											// everything ok
											lc_bResult = true;
										}
									}
									catch (IOException lc_tException)
									{
									}
								}
							}
					}
				}
				catch (IOException lc_tException)
				{
				}
			}
			
			// Closing the cipher stream also closes the underlying file stream.
			if (null != lc_tCipherInputStream)
			{
				try
				{
					lc_tCipherInputStream.close();
				}
				catch (IOException lc_tException)
				{
					
				}
			}

			if (null != lc_tFileOutputStream)
			{
				try
				{
					lc_tFileOutputStream.flush();
					lc_tFileOutputStream.close();
				}
				catch (IOException lc_tException)
				{
					
				}
			}
			
			if (null != lc_tFileInputStream)
			{
				try
				{
					lc_tFileInputStream.close();
				}
				catch (IOException lc_tException)
				{
					
				}
			}

			// Same rule as in encrypt: a cancelled or failed run leaves no destination file.
			if (null != lc_tFileOutputStream && (true == isCancelled() || false == lc_bResult))
			{
				deleteFile(pa_sDestinationFileName);
				lc_bResult = false;
			}
			
			return lc_bResult;
		} 
	}

	/**
	 * Loaded when the application object is constructed; every label, dialog text and log fragment
	 * goes through getLocalizedString.
	 */
	private ResourceBundle m_tLocalizedMessages = ResourceBundle.getBundle(FileSafeConstants.FSA_FILE_LOCALIZED_MESSAGES);
	/**
	 * Last directories used by each chooser during this session; null until the first approval, so
	 * the first dialog opens in the chooser's default directory.
	 */
	private String m_sEncryptFilePath = null;
	private String m_sEncryptDestinationPath = null;
	private String m_sDecryptFilePath = null;
	private String m_sDecryptDestinationPath = null;
	/**
	 * Set on the event thread by handleButtonStart and read by the worker through encrypt and
	 * decrypt.
	 */
	private String m_sPassword;
	/**
	 * The most recent worker; the cancel button targets it, and each start replaces it.
	 */
	private FileSafeWorker m_tWorkerThread = null;
		
	
	//----------------------------------------------------------------------------------------------
	// Main part of the application.
	//----------------------------------------------------------------------------------------------

	@Override 
	protected void startup()
	{
		// show is the SingleFrameApplication call that displays the frame.
		if (null != (m_tView = new FileSafeView(this, this)))
		{
			show(m_tView);		
		}
	}

	//----------------------------------------------------------------------------------------------
	
	@Override 
	protected void configureWindow( Window root ){}

	//----------------------------------------------------------------------------------------------
	
	public static FileSafeApp getApplication()
	{
		// Returns the instance the framework created in launch.
		return Application.getInstance(FileSafeApp.class);
	}

	//----------------------------------------------------------------------------------------------
	
	public static void main(String[] args)
	{
		// The framework constructs the application and calls startup.
		launch(FileSafeApp.class, args);
	}
	
	//----------------------------------------------------------------------------------------------
	// handling part of the application.
	//----------------------------------------------------------------------------------------------
	
	
	private void handleProgramExit()
	{
		// System.exit ends the process, including a worker still running.
		m_tView.setVisible(false);
		
		m_tView.dispose();
		
		System.exit(0);
	}

	//----------------------------------------------------------------------------------------------
	
	private String getLocalizedString(String pa_sKey)
	{
		// Returns an empty string if no bundle is held; a missing key makes
		// ResourceBundle.getString throw.
		return null != m_tLocalizedMessages ? m_tLocalizedMessages.getString(pa_sKey) : "";
	}
	
	//----------------------------------------------------------------------------------------------
	// Window Listener
	//----------------------------------------------------------------------------------------------
	
	@Override 
	public void windowClosing(WindowEvent pa_tEvent)
	{
		Object lc_tWindowObject = null;

		// Exits only when the closing window is the main view, not another frame that reports to
		// this listener.
		if (null != (lc_tWindowObject = pa_tEvent.getSource()) &&
			lc_tWindowObject instanceof JFrame && 
			lc_tWindowObject == m_tView)
		{
			handleProgramExit();
		}
	}
	
	//----------------------------------------------------------------------------------------------
		
	@Override
	public void windowClosed(WindowEvent pa_tEvent){}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void windowOpened(WindowEvent pa_tEvent)
	{
		Object lc_tWindowObject = null;

		if (null != (lc_tWindowObject = pa_tEvent.getSource()) &&
			lc_tWindowObject instanceof JFrame && 
			lc_tWindowObject == m_tView)
		{

		}
	}


	//----------------------------------------------------------------------------------------------

	@Override
	public void windowIconified(WindowEvent pa_tEvent){}

	//----------------------------------------------------------------------------------------------

	@Override
	public void windowDeiconified(WindowEvent pa_tEvent){}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void windowActivated(WindowEvent pa_tEvent){}
	
	//----------------------------------------------------------------------------------------------

	@Override
	public void windowDeactivated(WindowEvent pa_tEvent){}
	
	//----------------------------------------------------------------------------------------------
	// Encryption List Manipulation
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void handleButtonEncryptClear()
	{
		m_tView.clearEncryptList();
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void handleButtonEncryptRemove()
	{
		m_tView.removeSelectedEncryptListEntry();
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void handleButtonEncryptAdd()
	{
		// Lets the user add readable files to the encryption list, starting in the last directory
		// used.
		File lc_tFiles[] = null;
		JFileChooser lc_tFileChooser = new JFileChooser();
		
		if (null != lc_tFileChooser)
		{
			if (null != m_sEncryptFilePath)
			{
				lc_tFileChooser.setCurrentDirectory(new File(m_sEncryptFilePath));
			}
			
			lc_tFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			lc_tFileChooser.setAcceptAllFileFilterUsed(true);
			lc_tFileChooser.setMultiSelectionEnabled(true);
			lc_tFileChooser.setDialogTitle(getLocalizedString(FileSafeConstants.FSA_DIALOG_TITLE_FILEREQUESTER_ENCRYPT));
			lc_tFileChooser.setApproveButtonText(getLocalizedString(FileSafeConstants.FSA_DIALOG_OPTION_OK));
			
			if ((JFileChooser.APPROVE_OPTION == lc_tFileChooser.showOpenDialog(m_tView)) &&
			    (null != (lc_tFiles = lc_tFileChooser.getSelectedFiles())))
			{
				try
				{
					// The directory is remembered even if some selected files are rejected below.
					m_sEncryptFilePath = lc_tFileChooser.getCurrentDirectory().getCanonicalPath();
				}
				catch (IOException lc_tException)
				{
				}
				
				for (File lc_tFile : lc_tFiles)
				{
					// Unreadable files are dropped without a message; canonical paths are stored
					// so one file reached by different paths gives the same string.
					if (null != lc_tFile && true == lc_tFile.canRead())
					{
						try 
						{
							m_tView.addEncryptListEntry(lc_tFile.getCanonicalPath());
						}
						catch(IOException lc_tException)
						{
						}
					}
				}
				
				// Lets the view update its buttons now that the list changed.
				m_tView.checkButtons();
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void handleButtonEncryptSelectDestination()
	{
		// Chooses the encryption output directory; only a writable directory is accepted.
		File lc_tFile = null;
		JFileChooser lc_tFileChooser = new JFileChooser();
		
		if (null != lc_tFileChooser)
		{
			if (null != m_sEncryptDestinationPath)
			{
				lc_tFileChooser.setCurrentDirectory(new File(m_sEncryptDestinationPath));
			}
						
			lc_tFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			lc_tFileChooser.setAcceptAllFileFilterUsed(false);
			lc_tFileChooser.setMultiSelectionEnabled(false);
			lc_tFileChooser.setDialogTitle(getLocalizedString(FileSafeConstants.FSA_DIALOG_TITLE_FILEREQUESTER_ENCRYPT_DESTINATION));
			lc_tFileChooser.setApproveButtonText(getLocalizedString(FileSafeConstants.FSA_DIALOG_OPTION_OK));
			
			if ((JFileChooser.APPROVE_OPTION == lc_tFileChooser.showOpenDialog(m_tView)) &&
			    (null != (lc_tFile = lc_tFileChooser.getSelectedFile())))
			{
				if (true == lc_tFile.canWrite())
				{
					try
					{
						// Remembers the chooser's current directory for the next dialog, while the
						// selected directory becomes the destination.
						m_sEncryptDestinationPath = lc_tFileChooser.getCurrentDirectory().getCanonicalPath();
						m_tView.setEncryptDestination(lc_tFile.getCanonicalPath());
					}
					catch(IOException lc_tException)
					{
					}
				}
				else
				{
					// The destination stays unchanged when the selected directory is not writable.
					JOptionPane.showMessageDialog(m_tView, 
							  					  getLocalizedString(FileSafeConstants.FSA_DIALOG_TEXT_NOT_WRITEABLE_ERROR), 
							  					  getLocalizedString(FileSafeConstants.FSA_DIALOG_TITLE_ERROR),
							  					  JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	// =========================================================================================================

	@Override
	public void handleButtonDecryptClear()
	{
		m_tView.clearDecryptList();
	}

	//----------------------------------------------------------------------------------------------

	@Override
	public void handleButtonDecryptRemove()
	{
		m_tView.removeSelectedDecryptListEntry();
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void handleButtonDecryptAdd()
	{
		// Mirrors handleButtonEncryptAdd for the decryption list, with its own remembered
		// directory.
		File lc_tFiles[] = null;
		JFileChooser lc_tFileChooser = new JFileChooser();
		
		if (null != lc_tFileChooser)
		{
			if (null != m_sDecryptFilePath)
			{
				lc_tFileChooser.setCurrentDirectory(new File(m_sDecryptFilePath));
			}
			
			lc_tFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			lc_tFileChooser.setAcceptAllFileFilterUsed(true);
			lc_tFileChooser.setMultiSelectionEnabled(true);
			lc_tFileChooser.setDialogTitle(getLocalizedString(FileSafeConstants.FSA_DIALOG_TITLE_FILEREQUESTER_DECRYPT));
			lc_tFileChooser.setApproveButtonText(getLocalizedString(FileSafeConstants.FSA_DIALOG_OPTION_OK));
			
			if ((JFileChooser.APPROVE_OPTION == lc_tFileChooser.showOpenDialog(m_tView)) &&
			    (null != (lc_tFiles = lc_tFileChooser.getSelectedFiles())))
			{
				try
				{
					m_sDecryptFilePath = lc_tFileChooser.getCurrentDirectory().getCanonicalPath();
				}
				catch (IOException lc_tException)
				{
				}
				
				for (File lc_tFile : lc_tFiles)
				{
					if (null != lc_tFile && true == lc_tFile.canRead())
					{
						try 
						{
							m_tView.addDecryptListEntry(lc_tFile.getCanonicalPath());
						}
						catch(IOException lc_tException)
						{
						}
					}
				}
				
				m_tView.checkButtons();
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void handleButtonDecryptSelectDestination()
	{
		// Mirrors handleButtonEncryptSelectDestination for the decryption output directory.
		File lc_tFile = null;
		JFileChooser lc_tFileChooser = new JFileChooser();
		
		if (null != lc_tFileChooser)
		{
			if (null != m_sDecryptDestinationPath)
			{
				lc_tFileChooser.setCurrentDirectory(new File(m_sDecryptDestinationPath));
			}
						
			lc_tFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			lc_tFileChooser.setAcceptAllFileFilterUsed(false);
			lc_tFileChooser.setMultiSelectionEnabled(false);
			lc_tFileChooser.setDialogTitle(getLocalizedString(FileSafeConstants.FSA_DIALOG_TITLE_FILEREQUESTER_DECRYPT_DESTINATION));
			lc_tFileChooser.setApproveButtonText(getLocalizedString(FileSafeConstants.FSA_DIALOG_OPTION_OK));
			
			if ((JFileChooser.APPROVE_OPTION == lc_tFileChooser.showOpenDialog(m_tView)) &&
			    (null != (lc_tFile = lc_tFileChooser.getSelectedFile())))
			{
				if (true == lc_tFile.canWrite())
				{
					try
					{
						m_sDecryptDestinationPath = lc_tFileChooser.getCurrentDirectory().getCanonicalPath();
						m_tView.setDecryptDestination(lc_tFile.getCanonicalPath());
					}
					catch(IOException lc_tException)
					{
					}
				}
				else
				{
					JOptionPane.showMessageDialog(m_tView, 
							  					  getLocalizedString(FileSafeConstants.FSA_DIALOG_TEXT_NOT_WRITEABLE_ERROR), 
							  					  getLocalizedString(FileSafeConstants.FSA_DIALOG_TITLE_ERROR),
							  					  JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void handleButtonCancel()
	{
		if (null != m_tWorkerThread)
		{
			// cancel(true) also interrupts the worker thread; the loops poll isCancelled between
			// files and between reads, and encrypt and decrypt then delete their partial output.
			m_tWorkerThread.cancel(true);
		}
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void handleButtonStart()
	{
		FileSafePasswordDialog lc_tPasswordDialog = null;
		boolean lc_bContinue = true;
		
		// The dialog is modal, so setVisible blocks until the user closes it.
		if (null != (lc_tPasswordDialog = new FileSafePasswordDialog(m_tView, true)))
		{
			lc_tPasswordDialog.setVisible(true);
			
			// -1 means the dialog was cancelled; any other value accepts the entered password.
			if (-1 == lc_tPasswordDialog.getButtonPressed())
			{
				// Cancel button pressed
				lc_bContinue = false;
			}
			else
			{
				m_sPassword = lc_tPasswordDialog.getPassword();
			}
			
			lc_tPasswordDialog.dispose();
			
			// A new worker for each run, since a SwingWorker can execute only once.
			if (true == lc_bContinue && (null != (m_tWorkerThread = new FileSafeWorker())))
			{
				// Disable all GUI elements and clear the log text.
				m_tView.lockGui(true);
				// The log is cleared before the worker starts adding lines.
				m_tView.clearLog();
				// Start the worker thread.
				m_tWorkerThread.init();
				// init runs on the event thread first so the worker holds fixed copies of the
				// lists before it starts.
				m_tWorkerThread.execute();
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------
	
	@Override
	public void handleButtonCopyToClipboard()
	{
		StringSelection lc_tStringSelection = null;
		
		// Copies the whole log text; passing null as owner means no notice when the contents are
		// replaced.
		if (null != (lc_tStringSelection = new StringSelection(m_tView.getLog())))
		{
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(lc_tStringSelection, null);
		}
	}
	
	//----------------------------------------------------------------------------------------------

	public final void handleWorkerThreadFinished(String pa_sMessage)
	{   
		// Called from done on the event thread; the modal dialog blocks until dismissed, then the
		// finished message is logged, progress reset and the GUI unlocked.
		JOptionPane.showMessageDialog(m_tView, 
									  pa_sMessage, 
									  getLocalizedString(FileSafeConstants.FSA_DIALOG_TITLE_INFORMATION),
									  JOptionPane.INFORMATION_MESSAGE);
		
		m_tView.addLogMessage(getLocalizedString(FileSafeConstants.FSA_MSG_FINISHED));
		m_tView.resetProgress();
		m_tView.lockGui(false);
		m_tView.checkButtons();
	}
	   
}
