/*
 * Checks the JCE and WUP codec on a request that nests a struct, a list of strings, an int-keyed
 * map and a byte array. The first test writes the struct to a JceOutputStream, reads it back with
 * a JceInputStream and expects an equal struct. The second test wraps the struct in a UniPacket
 * with servant, function and request id, encodes it and decodes it. The third test writes a stream
 * missing a tag that ETPV reads and expects JceDecodeException.
 */
package MTT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class WupCodecTest {

    /**
     * Builds a new, equal request on each call, so results are compared against a fresh copy and
     * not the object that was encoded.
     */
    private static AppUpdateReq request() {
        ArrayList<String> appIds = new ArrayList<String>();
        appIds.add("7");
        appIds.add("42");
        AppUserInfo user = new AppUserInfo();
        user.guid = new byte[] {1, 2, 3, 4};
        user.qua = "qua-1";
        user.sid = "sid-9";
        user.reportInfo = new ReportInfo(appIds);
        Map<Integer, String> versions = new HashMap<Integer, String>();
        versions.put(101, "1.0.3");
        versions.put(202, "2.1");
        AppUpdateReq req = new AppUpdateReq();
        req.setUserInfo(user);
        req.setAppVersions(versions);
        req.setResponseAll(true);
        req.setTransType(3);
        return req;
    }

    @Test
    public void structWithNestedStructListAndMapRoundTrips() {
        AppUpdateReq req = request();
        JceOutputStream os = new JceOutputStream();
        // Both ends set UTF-8, so strings are written and read with the same charset.
        os.setServerEncoding("UTF-8");
        req.writeTo(os);

        AppUpdateReq back = new AppUpdateReq();
        JceInputStream is = new JceInputStream(os.toByteArray());
        is.setServerEncoding("UTF-8");
        back.readFrom(is);

        assertEquals(req, back);
        // The nested struct read back is a new object and is not shared with the request.
        assertNotSame(req.userInfo, back.userInfo);
    }

    @Test
    public void uniPacketGivesBackStructByNameAndReturnCode() {
        UniPacket out = new UniPacket();
        out.setEncodeName("UTF-8");
        out.setRequestId(5);
        out.setServantName("appcenter");
        out.setFuncName("updateApp");
        // The empty-named entry holds the return code, 0 here, next to the named struct.
        out.put("", 0);
        out.put("req", request());
        byte[] wire = out.encode();
        // The first four bytes hold, big-endian, the length of the whole packet including
        // themselves: a 300-byte packet starts 00 00 01 2C.
        assertEquals(wire.length, ((wire[0] & 0xff) << 24) | ((wire[1] & 0xff) << 16) | ((wire[2] & 0xff) << 8) | (wire[3] & 0xff));

        UniPacket in = new UniPacket();
        in.decode(wire);
        assertEquals("appcenter", in.getServantName());
        assertEquals("updateApp", in.getFuncName());
        assertEquals(5, in.getRequestId());
        assertEquals(Integer.valueOf(0), in.get(""));
        assertEquals(request(), in.get("req"));
        // guid is compared element by element, since a byte array's own equals compares only
        // identity.
        assertArrayEquals(request().userInfo.guid, ((AppUpdateReq) in.get("req")).userInfo.guid);
    }

    @Test(expected = JceDecodeException.class)
    public void absentRequiredTagRaises() {
        JceOutputStream os = new JceOutputStream();
        // Only tag 2 is written, so any other tag that ETPV requires is missing when it reads.
        os.write("only extra", 2);
        new ETPV().readFrom(new JceInputStream(os.toByteArray()));
    }
}
