/*
 * An enum-style set of response return codes. The private constructor stores each constant into
 * __values at its index and records a numeric value and a description, and toString returns that
 * description.
 */
package MTT;

public final class RspRtnCode {

	private RspRtnCode(int index, int value, String desc) {
		description = desc;
		this.value = value;
		__values[index] = this;
	}

	@Override
	public String toString() {
		return description;
	}

	private String description = new String();
	private int value;
	/**
	 * This array is declared before the constants, so it already exists when the constructors
	 * store themselves into it during static initialization.
	 */
	private static RspRtnCode[] __values = new RspRtnCode[5];
	public final static RspRtnCode SUCCESS = new RspRtnCode(0, 0, "RPC_SUCCESS");
	public final static RspRtnCode NO_DATA = new RspRtnCode(1, 1, "RPC_ERR_NODATA");
	public final static RspRtnCode PARM_ERROR = new RspRtnCode(2, 2, "RPC_ERR_PARM");
	public final static RspRtnCode EXCEPTION = new RspRtnCode(3, 3, "RPC_ERR_EXCEPTION");
	public final static RspRtnCode NO_UPDATE = new RspRtnCode(4, 4, "RPC_NO_UPDATE");
}
