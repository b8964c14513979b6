/* Stand-in for the rules server's generated code: the Java class the rule code generator would produce
 * for stubs/sample/Discount.ruleset (class rules.Discount), one method per rule. Its SMAP
 * (stubs/sample/Discount.smap, default stratum BR) maps each Java line marked "BR n" to the rule element
 * with ID n (IDGenerator's numbering), 800000 (ignored) or 1000000 (finish). Only read as a resource
 * from the stubs bundle jar; the rules server runs it in its own JVM:
 *   java -cp ... rules.Discount CUSTOMER_AGE CUSTOMER_STATUS ORDER_TOTAL     e.g. 70 GOLD 1500 */
package rules;

import com.ibm.websphere.sca.ServiceBusinessException;

import java.util.HashMap;

public class Discount {

	public int customerAge;
	public String customerStatus;
	public double orderTotal;
	public int orderDiscount;
	/** condition ID (in a template instance "instance ID|condition ID") -> the condition's Boolean result */
	public HashMap iBMGenBooleanMap = new HashMap();
	private String partnerReply;

	public Discount(int age, String status, double total) {
		customerAge = age;
		customerStatus = status;
		orderTotal = total;
	}

	public int execute() {
		seniorDiscount(); // BR 11
		goldCustomerDiscount(); // BR 20
		minimumOrderDiscount("30", 1000, 5); // BR 30
		return orderDiscount; // BR 1000000
	}

	/** Senior discount: customer.age >= 65 -> order.discount = 15 */
	void seniorDiscount() {
		boolean condition = customerAge >= 65; // BR 12
		iBMGenBooleanMap.put("12", Boolean.valueOf(condition)); // BR 800000
		if (condition) { // BR 800000
			orderDiscount = 15; // BR 16
		}
	} // BR 800000

	/** Gold customer discount: customer.status == "GOLD" -> order.discount = 10, invoke GoldDeskPartner */
	void goldCustomerDiscount() {
		boolean condition = "GOLD".equals(customerStatus); // BR 21
		iBMGenBooleanMap.put("21", Boolean.valueOf(condition)); // BR 800000
		if (condition) { // BR 800000
			orderDiscount = 10; // BR 25
			partnerReply = invoke("GoldDeskPartner", "notify gold desk"); // BR 29
		}
	} // BR 800000

	/** Template MinimumOrderDiscount: order.total >= {minimum} -> order.discount = {percent} */
	void minimumOrderDiscount(String ruleInstanceID, double minimum, int percent) {
		String template = "MinimumOrderDiscount"; // BR 1
		boolean condition = orderTotal >= minimum; // BR 3
		iBMGenBooleanMap.put(ruleInstanceID + "|3", Boolean.valueOf(condition)); // BR 800000
		if (condition) { // BR 800000
			orderDiscount = percent; // BR 7
		}
	} // BR 800000

	/** A partner invocation; the gold desk rejects orders over 10000. */
	String invoke(String partnerLink, String operation) {
		if (orderTotal > 10000) {
			throw new ServiceBusinessException(partnerLink + " rejects '" + operation + "': order total " + orderTotal + " needs approval");
		}
		return partnerLink + ": " + operation + " done";
	}

	public static void main(String[] args) {
		Discount rules = new Discount(Integer.parseInt(args[0]), args[1], Double.parseDouble(args[2]));
		try {
			int discount = rules.execute();
			System.out.println("rules.Discount: discount = " + discount + "%" + (rules.partnerReply == null ? "" : ", " + rules.partnerReply));
		} catch (ServiceBusinessException e) {
			System.out.println("rules.Discount: ServiceBusinessException: " + e.getMessage());
		}
	}
}
