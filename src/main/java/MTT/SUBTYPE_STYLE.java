/*
 * Defines three fixed style constants, each stored by index in a private table and printed by its
 * description.
 */
package MTT;

public final class SUBTYPE_STYLE
{

	/**
	 * Declared before the constants so the array exists when their constructors fill it.
	 */
	private static SUBTYPE_STYLE[] __values = new SUBTYPE_STYLE[3];

	public static final SUBTYPE_STYLE none = new SUBTYPE_STYLE(
			0, 0, "STYLE_NONE");

	public static final SUBTYPE_STYLE sort = new SUBTYPE_STYLE(
			1, 1, "STYLE_SORT");

	public static final SUBTYPE_STYLE select = new SUBTYPE_STYLE(
			2, 2, "STYLE_SELECT");

	public String toString()
	{
		return __T;
	}

	private SUBTYPE_STYLE(int index, int value, String desc)
	{
		__T = desc;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
