package com.ibm.wbit.debug.br.stepping;

import org.eclipse.core.resources.IFile;

/**
 * 
 *  Creates the stepping logic for a business rule file.
 */
public class ISteppingLogicFactory {

	public static ISteppingLogic createSteppingLogic(IFile file) {
		// one stepping logic, with its own history, for each BR thread on the file
		return new BRSteppingLogic();
	}
}
