/*
 * Stand-in for the BXPay SDK's result callback (see BXPay).
 */
package com.bx.pay.backinf;

import java.util.Map;

public interface PayCallback {
	void pay(Map map);
}
