/*
 * Listener contracts for payment acks: recharge, order verification, balance queries and the
 * product list. The recharge and verify acks pass an int command with string fields named only by
 * index.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.sdk.pay.PayProduct;

import java.util.List;

public interface PayCallback {
	public static interface PayRechargeAckCallback {
		public void onPayRechargeAck(int cmd, String stuff0, String stuff1, String stuff2);
	}

	public static interface PayOrderVerifyAckCallback {
		public void onPayOrderVerifyAck(int cmd, String stuff0);
	}

	public static interface PayYbQueryAckCallback {
		/**
		 * The balance comes as a double.
		 */
		public void onPayYbQueryAck(double balance);
	}

	public static interface PayYbQueryAck2Callback {
		public void onPayYbQueryAck2();
	}

	public static interface PayQueryProductListAckCallback {
		/**
		 * Products arrive as a list of PayProduct.
		 */
		public void onPayQueryProductListAck(List<PayProduct> infos);
	}
}
