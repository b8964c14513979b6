/* Stand-in for the SCA runtime's business fault (com.ibm.websphere.sca.ServiceBusinessException): thrown by
 * the rules server stand-in (rules.Discount) when a partner invoked by a rule rejects the request. Unchecked,
 * as the plug-in's exception breakpoint for it is created with checked = false. */
package com.ibm.websphere.sca;

public class ServiceBusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceBusinessException(String message) {
		super(message);
	}
}
