/* Stand-in for the rules server's debug channel (com.ibm.wbi.debug.channel.WBIDebugDescriptor):
 * identifies a debugger by id, version and product code. */
package com.ibm.wbi.debug.channel;

public class WBIDebugDescriptor {

	private final String id;
	private final String version;
	private final char productCode;

	public WBIDebugDescriptor(String id, String version, char productCode) {
		this.id = id;
		this.version = version;
		this.productCode = productCode;
	}

	public String toString() {
		return id + " " + version + " (" + productCode + ")";
	}
}
