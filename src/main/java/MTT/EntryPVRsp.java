/*
 * Response struct with one integer result at JCE tag 0; on read, a missing tag leaves result at
 * its current value.
 */
package MTT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class EntryPVRsp extends JceStruct {
	public int result;

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		result =  _is.read(result, 0 , false);
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(result, 0);
	}
}
