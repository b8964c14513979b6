/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of DocumentRoot. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.DocumentRoot;
import com.ibm.wbit.br.core.model.RuleSet;
import com.ibm.wbit.br.core.model.Table;

public class DocumentRootImpl extends ModelObjectImpl implements DocumentRoot {
	public RuleSet getRuleSet() {
		return (RuleSet) get("ruleSet");
	}

	public Table getTable() {
		return (Table) get("table");
	}
}
