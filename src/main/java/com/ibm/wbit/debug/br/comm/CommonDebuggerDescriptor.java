package com.ibm.wbit.debug.br.comm;

import com.ibm.wbi.debug.channel.WBIDebugDescriptor;

/**
 * Defines the descriptor of the common debugger. 
 * <p>
 * The common debugger descriptor identifies the wbi debugger by its 
 * base id, version and product code. 
 * </p>
 */
public class CommonDebuggerDescriptor {
	public static final String copyright = "Licensed Material - Property of Sample Vendor <<PART NUMBER - 5724-D15, 5724-I66>> (C) Copyright Sample Vendor Corp. 2002,2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp."
			.intern();
	private static WBIDebugDescriptor instance;

	/**
	 * Lazily creates one shared descriptor, without synchronization. If construction throws, null
	 * is returned and the next call tries again.
	 */
	public static WBIDebugDescriptor getInstance() {
		if (instance == null) {
			try {
				instance = new WBIDebugDescriptor("com.ibm.wbi.debug","6.0",'E');
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
}
