/*
 * Modal dialog that collects the settings for a stratum breakpoint, from the stratum and source
 * name down to a hit count and a registered flag. The fields start with built-in defaults.
 * createDialogArea copies them into a two-column grid of labeled text boxes, and buttonPressed
 * parses the boxes back into the fields before letting the base dialog close. Because open blocks,
 * callers can set values before open and read them through the getters after it returns. The only
 * button is OK and the shell close event is refused, so the dialog ends only through OK.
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

public class InstallStratumBreakpointDialog extends Dialog {

    public static final String copyright =
        "Licensed Material - Property of Example Corp " +
        "<<PART NUMBER - 5724-I66>> " +
        "(C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. "+
        "US Government Users Restricted Rights - Use, duplication or "+
        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * The seven text boxes are created in createDialogArea and read in buttonPressed; they are
     * null until the dialog area exists.
     */
    protected Text lineNumberText;
    protected Text srcFileNameText;
	protected Text StratumText;
	Text sourcePathText;
	Text classNamePatternText;
	
	Text hitCountText;
	Text registerText;
	
	/**
	 * These defaults are shown in the text boxes unless a setter is called before open; after OK
	 * the fields hold the parsed user input.
	 */
	String stratum = "JANE";
	
	String sourceName = "TestClass2.jane";
	/**
	 * Kept as null rather than empty; getSourcePath and setSourcePath translate between null here
	 * and an empty string in the text box.
	 */
	String sourcePath = null;
	String classNamePattern = "TestClass2";
	int lineNumber = 1;
	int hitCount = 0;
	boolean register = true;

	/**
	 * The title of the dialog.
	 */
	protected String title = "Create Stratum Breakpoints";
  
	protected Button okButton;
	public InstallStratumBreakpointDialog(Shell parentShell) {
		super(parentShell);
		// With blocking on, open returns only after the dialog closes, so the getters then see the
		// values stored by buttonPressed.
		setBlockOnOpen(true);
	}


	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    newShell.setText(title);
	}
	
	/**
	 * Runs for any button id, though only OK is created. Fields are stored in order. If the line
	 * number or hit count text is not an integer, parseInt throws NumberFormatException after the
	 * string fields have already been updated, and the base handling that closes the dialog is not
	 * reached.
	 */
	protected void buttonPressed(int buttonId) {
		setStratum(StratumText.getText());
		setSourceName(srcFileNameText.getText());
		setSourcePath(sourcePathText.getText());
		setClassNamePattern(classNamePatternText.getText());
	    
	    setLineNumber(Integer.parseInt(lineNumberText.getText()));
	    
	    setHitCount(Integer.parseInt(hitCountText.getText()));
	    // Boolean.valueOf yields true only for "true" in any letter case; "yes", "1" or an empty
	    // box all give false.
	    setRegister(Boolean.valueOf(registerText.getText()).booleanValue());
	    
		super.buttonPressed(buttonId);
	}
	
	
	
	/**
	 * Returning false makes the JFace window veto a close request from the title bar or Escape,
	 * leaving OK as the only exit.
	 */
	protected boolean canHandleShellCloseEvent() {
		return false;
	}
    
	protected void createButtonsForButtonBar(Composite parent) {		
		// OK is the default button, so Enter in a single-line text box triggers it and thus
		// buttonPressed.
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		okButton.setEnabled(true); 
	}
	

	protected Control createDialogArea(Composite parent) {	
	    Composite composite = (Composite) super.createDialogArea(parent);
	    ((GridLayout)composite.getLayout()).numColumns = 2;
	    Label label = new Label(composite, SWT.NONE);
	    label.setText("Stratum:");
	    StratumText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	    
	    StratumText.setText(getStratum());
	    
	    GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Each box gets the same width hint of 100 horizontal dialog units, converted to pixels
		// for the dialog's font, so the boxes line up at equal width.
		data.widthHint = convertHorizontalDLUsToPixels(100);
		StratumText.setLayoutData(data);
	    
	    label = new Label(composite, SWT.NONE);    
	    label.setText("SourceName:");
	    srcFileNameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	    srcFileNameText.setText(getSourceName());
	    
	    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = convertHorizontalDLUsToPixels(100);
		srcFileNameText.setLayoutData(data);
	    
	    label = new Label(composite, SWT.NONE);
	    label.setText("SourcePath:");
	    sourcePathText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	    
	    // getSourcePath never returns null, which matters because SWT Text.setText rejects a null
	    // string.
	    sourcePathText.setText(getSourcePath());
	    
	    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = convertHorizontalDLUsToPixels(100);
		sourcePathText.setLayoutData(data);

	    
	    
	    label = new Label(composite, SWT.NONE);    
	    label.setText("ClassName Pattern:");
	    classNamePatternText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	    classNamePatternText.setText(getClassNamePattern());
	    
	    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = convertHorizontalDLUsToPixels(100);
		classNamePatternText.setLayoutData(data);
	    
	    
	    label = new Label(composite, SWT.NONE);   
	    label.setText("Source Line Number:");
	    lineNumberText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	    // The int fields are shown as decimal text, e.g. line number 1 becomes "1", and parsed
	    // back with Integer.parseInt on OK.
	    lineNumberText.setText(Integer.toString(getLineNumber()));
	    
	    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = convertHorizontalDLUsToPixels(100);
		lineNumberText.setLayoutData(data);
	    
	    
	    label = new Label(composite, SWT.NONE);   
		   label.setText("Hitcount:");
		   hitCountText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		   hitCountText.setText(Integer.toString(getHitCount()));
		   
		   data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		   data.widthHint = convertHorizontalDLUsToPixels(100);
		   hitCountText.setLayoutData(data);
		   
		   
		   label = new Label(composite, SWT.NONE);   
		   label.setText("Registered:");
		   registerText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		   registerText.setText(Boolean.toString(isRegister()));
		   
		   data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		   data.widthHint = convertHorizontalDLUsToPixels(100);
		   registerText.setLayoutData(data);
		  

	    
	    return composite;
	}
	   
	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String getClassNamePattern() {
		return classNamePattern;
	}

	public void setClassNamePattern(String classNamePattern) {
		this.classNamePattern = classNamePattern;
	}

	public int getHitCount() {
		return hitCount;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public boolean isRegister() {
		return register;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	/**
	 * Maps the stored null to an empty string: after setSourcePath("") the getter returns "" again
	 * while the field holds null.
	 */
	public String getSourcePath() {
		if (sourcePath == null) {
			return "";
		}
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		// An empty text box is stored as null, so the field itself never holds an empty string.
		if ("".equals(sourcePath)) {
			sourcePath = null;
		}
		this.sourcePath = sourcePath;
	}


	public String getStratum() {
		return stratum;
	}


	public void setStratum(String stratum) {
		this.stratum = stratum;
	}
}
