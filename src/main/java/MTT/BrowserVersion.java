/*
 * Defines four fixed BrowserVersion constants. Each one is registered in a private array at its
 * index and is printed by toString as its stored name.
 */
package MTT;

public final class BrowserVersion
{

	private BrowserVersion(int index, String s)
	{
		name = new String();
		name = s;
		this.index = index;
		_mvalue[index] = this;
	}

	public String toString()
	{
		return name;
	}

	private String name;
	private int index;
	/**
	 * Declared before the constants so the array exists when their constructors store into it;
	 * moved below them, it would still be null and those stores would throw.
	 */
	private static BrowserVersion _mvalue[] = new BrowserVersion[4];
	public static final BrowserVersion OLD_WAP1 = new BrowserVersion(0, "OLDWAP1");
	public static final BrowserVersion OLD_WAP2 = new BrowserVersion(1, "OLDWAP2");
	public static final BrowserVersion NEW_WAP1 = new BrowserVersion(2, "NEWWAP1");
	public static final BrowserVersion NEW_WAP2 = new BrowserVersion(3, "NEWWAP2");

}
