package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK: what a payment asks for. */
public class PaymentInfo {
	private float amount;
	private String transactionNumCP;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	@Override
	public String toString() {
		return "amount=" + amount + " order=" + transactionNumCP;
	}
}
