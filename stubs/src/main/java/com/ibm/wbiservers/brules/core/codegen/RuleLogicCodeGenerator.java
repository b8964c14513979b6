/* Stand-in for the rules server's code generator (com.ibm.wbiservers.brules.core.codegen.RuleLogicCodeGenerator):
 * names the Java class generated for a rule file. */
package com.ibm.wbiservers.brules.core.codegen;

import org.eclipse.core.resources.IResource;

public class RuleLogicCodeGenerator {

	/**
	 * The rule file's project-relative path without its extension, '/' replaced by '.':
	 * rules/Discount.ruleset gives rules.Discount. Null for null.
	 */
	public static String getQualifiedTargetClassName(IResource resource) {
		if (resource == null) {
			return null;
		}
		return resource.getProjectRelativePath().removeFileExtension().toString().replace('/', '.');
	}
}
