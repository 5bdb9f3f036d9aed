/*
 * Defines five named control constants, each with a distinct single-bit value from 0x01 to 0x10
 * and a symbol string that toString returns.
 */
package MTT;

public final class FastLinkCtrl
{

	public String toString()
	{
		return name;
	}

	private FastLinkCtrl(int index,int v,String sSymbol)
	{
		bits=v;name=sSymbol;
		allValues[index]=this;
	}
	private int bits=0;
	private String name=new String();

	/**
	 * Must stay declared above the constants, because their constructors write into this array
	 * during static initialization.
	 */
	private static FastLinkCtrl[] allValues = new FastLinkCtrl[5];
	public static final FastLinkCtrl noMove=new FastLinkCtrl(0, 0x01,"CTRL_NO_MOVE");
	public static final FastLinkCtrl noDelete=new FastLinkCtrl(1, 0x02,"CTRL_NO_DELETE");
	public static final FastLinkCtrl noMoveIn=new FastLinkCtrl(2, 0x04,"CTRL_NO_MOVE_IN");
	public static final FastLinkCtrl noMoveOut=new FastLinkCtrl(3, 0x08,"CTRL_NO_MOVE_OUT");
	public static final FastLinkCtrl distributeOnce=new FastLinkCtrl(4, 0x10,"CTRL_DISTRIBUTE_ONCE");
}
