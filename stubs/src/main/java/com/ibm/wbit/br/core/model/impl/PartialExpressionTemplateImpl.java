/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of PartialExpressionTemplate. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.PartialExpressionTemplate;

public class PartialExpressionTemplateImpl extends ModelObjectImpl implements PartialExpressionTemplate {
}
