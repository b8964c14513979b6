package com.ibm.wbit.debug.br.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Yes/No dialog whose result is read through isAnswer(). Closing the shell without pressing a
 * button leaves answer at its previous value, which is false unless setAnswer() changed it.
 */
public class YesNoDialog extends Dialog {
	public static final String copyright =
	    ("Licensed Material - Property of Example Vendor " + "<<PART NUMBER - 5724-D15>>" + " (C) Copyright Example Vendor 2004,2005 - All Rights Reserved. " + 
	    "US Government Users Restricted Rights - Use, duplication or disclosure restricted " + 
	    "by GSA ADP Schedule Contract with Example Vendor.").intern();  //$NON-NLS-1$	
	/**
	 * The yes button
	 */
	private Button yesButton;
	
	/**
	 * The no button
	 */
	private Button noButton;
	
	/**
	 * The message to be displayed
	 */
	private String message;
	
	/**
	 * The help context ID associated with the yes button
	 */
	private String yesHelpContextID;
	
	/**
	 * The help context ID associated with the no button
	 */
	private String noHelpContextID;
	
	/**
	 * Stores whether user answered yes (true) or no (false)
	 */
	private boolean answer;
	
	/**
	 * Constructs a yes/no dialog
	 * 
	 * @param shell the shell to use for the dialog
	 * @param message the message to be displayed on the dialog
	 * @param yesHelpContextID the help ID of the yes button
	 * @param noHelpContextID the help ID of the no button
	 */
	public YesNoDialog(Shell shell, String message, String yesHelpContextID, String noHelpContextID) {
		super(shell);
		this.message = message;
		this.yesHelpContextID = yesHelpContextID;
		this.noHelpContextID = noHelpContextID;
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		//Create our own buttons
		yesButton = createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, true);
		// Each button gets its own help context, so context help differs between Yes and No.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(yesButton, yesHelpContextID);
		noButton = createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, false);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(noButton, noHelpContextID);
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite	container = (Composite) super.createDialogArea(parent);

		// With a null message no label is created, and the dialog shows only the buttons.
		if(message != null){		
		    //The Message.
			Label label = new Label(container, SWT.WRAP);
			label.setText(message);
			
			//Set up the layout
			GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
					| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
			// The width hint in dialog units makes the wrapping label break long messages at a
			// width that scales with the font.
			data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
			label.setLayoutData(data);
			label.setFont(parent.getFont());
		}

		return container;
	}
	
	/**
	 * Records whether the yes button was pressed and closes the dialog
	 */
	protected void buttonPressed(int buttonId) {
		// Any button ID other than YES_ID counts as a "no" answer.
		if (buttonId == IDialogConstants.YES_ID) {
			answer = true;
		} else {
			answer = false;
		}
		// This calls close() directly, so no return code is set here; callers should read
		// isAnswer() rather than the result of open().
		super.close();
	}

	/**
	 * Gets the answer
	 * 
	 * @return true if yes, false if no
	 */
	public boolean isAnswer() {
		return answer;
	}

	/**
	 * Sets the answer
	 * 
	 * @param answer true if yes, false if no
	 */
	public void setAnswer(boolean answer) {
		// Lets a caller preset the answer that remains if the dialog is closed without a button
		// press.
		this.answer = answer;
	}
}
