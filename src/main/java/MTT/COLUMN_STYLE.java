/*
 * Defines three fixed column-style constants. The constructor places each in a private array by
 * its first argument and keeps the second as its index. toString returns the stored name.
 */
package MTT;

public final class COLUMN_STYLE
{

	private COLUMN_STYLE(int index, int i, String s)
	{
		name = new String();
		name = s;
		this.index = i;
		_mvalue[index] = this;
	}

	public String toString()
	{
		return name;
	}

	private String name;
	private int index;
	/**
	 * Must stay above the constants, because static fields initialise in textual order and the
	 * constructors write into this array.
	 */
	private static COLUMN_STYLE _mvalue[] = new COLUMN_STYLE[3];
	public static final COLUMN_STYLE COMMON = new COLUMN_STYLE(0, 0, "COL_STYLE_COMMON");
	public static final COLUMN_STYLE HEADPIC = new COLUMN_STYLE(1, 1, "COL_STYLE_HEADPIC");
	public static final COLUMN_STYLE DIRTREE = new COLUMN_STYLE(2, 2, "COL_STYLE_DIRTREE");

}
