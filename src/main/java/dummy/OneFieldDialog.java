/*
 * Modal dialog that asks for one ID string in a labelled text field, with only an OK button. A
 * caller may preset the value with setId before open, and createDialogArea seeds the field from
 * it. buttonPressed copies the field text back into id before the default handling, so getId after
 * open returns what was typed. The window's close control does not close it.
 */
package dummy;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class OneFieldDialog extends Dialog {

    public static final String copyright = "Licensed Material - Property of IBM " +
    "<<PART NUMBER - 5724-I66>> (C) Copyright IBM Corp. 2004, 2009 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with IBM Corp.";

	protected Text idText;
	/**
	 * Starts empty, so the field opens blank when setId was never called.
	 */
	String id="";

    protected String title="Get EObject from ID";
	protected Button okButton;
	
	public OneFieldDialog(Shell parentShell)
	{
		super(parentShell);
		// open() waits until the dialog closes, so getId can be read right after it returns.
		setBlockOnOpen(true);
	}
	
	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(title);
	}
	
	protected void buttonPressed(int buttonId)
	{
		// Runs for every button id and needs idText, which exists only once createDialogArea has
		// run.
		setId(idText.getText());
		super.buttonPressed(buttonId);
	}

	protected boolean canHandleShellCloseEvent()
	{
		// Returning false makes the shell ignore close requests from the window frame.
		return false;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		okButton.setEnabled(true);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		
		// The cast assumes the default dialog area uses a GridLayout. Two columns put the label
		// and the field on one row.
		GridLayout layout = (GridLayout)composite.getLayout();
		layout.numColumns = 2;
		
		Label topicLabel = new Label(composite,SWT.NONE);
		topicLabel.setText("ID:");
	
		idText = new Text(composite,SWT.SINGLE|SWT.BORDER);
		idText.setText(getId());
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// A 100 dialog-unit width hint scales with the dialog font rather than fixed pixels.
		gd.widthHint = convertHorizontalDLUsToPixels(100);
		idText.setLayoutData(gd);
		
        return composite;
	}

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }
}
