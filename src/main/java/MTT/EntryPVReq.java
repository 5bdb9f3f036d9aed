/*
 * Request struct serialised with JCE tags: tag 0 holds the user base, read as required; tag 1
 * holds a list of ETPV items; tag 2 holds a flag byte. readFrom and writeTo share these tag
 * numbers, so they must change together.
 */
package MTT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public class EntryPVReq extends JceStruct {

    static ArrayList etpvTemplate = null;
    static UserBase userBaseTemplate = null;
	public UserBase userBase = null;
	public ArrayList items;
    public byte flag;

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		if(userBaseTemplate == null){
            userBaseTemplate = new UserBase();
        }
        userBase = (UserBase)_is.read(userBaseTemplate,0,true);

        // The one-element template list tells the reader that tag 1 holds ETPV elements; like
        // userBaseTemplate, it is built once and reused by every later read.
        if(etpvTemplate == null){
            etpvTemplate = new ArrayList();
            ETPV vChild = new ETPV();
            etpvTemplate.add(vChild);
        }
        items = (ArrayList)_is.read(etpvTemplate,1,false);
        flag = _is.read(flag,2,false);
	}

	@Override
	public void writeTo(JceOutputStream _os) {
        _os.write(userBase, 0);
        if (items != null) {
            _os.write(items, 1);
        }
        _os.write(flag, 2);
    }
}
