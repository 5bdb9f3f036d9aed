/*
 * Holds a list of BrowserSetItem entries and moves it through the JCE tag format. writeTo emits
 * the list under tag 0, and readFrom decodes tag 0 back into items. For that decode it uses a
 * shared one-element template list, which tells the stream what element type to build. display and
 * equals both work on the same single list field.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BrowserSetBody extends JceStruct
{

	public BrowserSetBody()
	{
		items = null;
		setItems(items);
	}

	public void setItems(ArrayList items)
	{
		this.items = items;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			assert false;
		}
		return o;
	}


	public void display(StringBuilder sb, int level)
	{
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(items, "vSet");
	}

	public boolean equals(Object o)
	{
		// Casts without a type check, so a null or non-BrowserSetBody argument throws here instead
		// of returning false.
		BrowserSetBody t = (BrowserSetBody) o;
		return JceUtil.equals(items, t.items);
	}

	public void readFrom(JceInputStream _is)
	{
		if(defaultItems == null)
		{
			// Built once and shared by all instances; its single element only tells the decoder
			// which element type the list holds.
			defaultItems = new ArrayList();
			BrowserSetItem temp_tBrowserSetItem = new BrowserSetItem();
			defaultItems.add(temp_tBrowserSetItem);
		}
		setItems((ArrayList)_is.read(defaultItems, 0, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null list writes nothing, so a reader sees tag 0 as absent.
		if(items != null)
		{
			_os.write(items, 0);
		}
	}

	public ArrayList items;
	static ArrayList defaultItems;
}
