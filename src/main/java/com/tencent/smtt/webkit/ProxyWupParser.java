/*
 * Decodes proxy responses built from length-prefixed UniPacket records that arrive in chunks
 * through parse. A main-resource parser reads one HttpProxyURLRsp, then requests packed CSS/JS
 * sub-resources and registers ad URLs and ad rules. A sub-resource parser reads one
 * HttpProxyResponse, then pairs of an HttpProxyContentInfo header and a raw body, and hands each
 * body to ProxyManager. Bytes of an unfinished record are kept in leavingData and put in front of
 * the next chunk, so position always indexes the joined buffer of the current call. reset restores
 * the state, counters and leftovers that the constructor set up.
 */
package com.tencent.smtt.webkit;

import MTT.HttpProxyContentInfo;
import MTT.HttpProxyResponse;
import MTT.HttpProxyURLRsp;

import android.content.Context;

import com.qq.jce.wup.UniPacket;
import com.tencent.smtt.net.http.Apn;
import com.tencent.smtt.net.http.Headers;
import com.tencent.smtt.net.http.RequestQueue;
import com.tencent.smtt.util.MttLog;
import com.tencent.smtt.util.StringUtil;

import java.util.ArrayList;

/**
 * Wup解包
 */
public class ProxyWupParser {

	public static final int HTTP_OK = 200;
	private static final int HTTP_NOT_MODIFIED = 304;
    
	public static final byte TYPE_UNKNOWN = 0;
	public static final byte TYPE_MAIN_RESOURCE = 1;
	public static final byte TYPE_SUB_RESOURCE = 2;
	/**
	 * Fixed by the constructor; it picks which of the two parsing paths parse takes, and any other
	 * value makes parse do nothing after the first-chunk check.
	 */
	private int type = TYPE_UNKNOWN;
	
	private Context mContext;
	
	private HttpProxyURLRsp httpProxyURLRsp; // 小包协议
	private HttpProxyResponse httpProxyResponse; // 大包协议的第一个包
	private HttpProxyContentInfo subContentInfo; // 大包协议剩下的包
	
	/**
	 * Only the sub-resource path sets this to the first packet length plus iRspContentLen. The
	 * main path sets it to the length of its single record.
	 */
	private int totalLen; // 总长度
	/**
	 * Bytes consumed so far. The sub-resource loop stops once this is larger than totalLen.
	 */
	private int parsedLen; // 已解析长度
	/**
	 * Read index into the buffer that getSplicingData returns. It is set back to 0 on each call
	 * because leftovers are moved to the front of that buffer.
	 */
	private int position; // 指针位置
	/**
	 * Always replaced, never appended to. getSplicingData clears it once it has been joined, so
	 * the same bytes never appear twice.
	 */
	private byte[] leavingData; // 遗留数据，即不是完整的一个包头/包体数据
	
	/**
	 * In the sub-resource path this moves HttpProxyResponse → ContentInfo → SubResource →
	 * ContentInfo ... The main path never reads it.
	 */
	private byte state = STATE_UnknowParsing; // 解析状态
	private String referer; // 主资源url

	private static final byte STATE_HttpProxyURLRsp     = 1; // 解析小包返回包
	private static final byte STATE_HttpProxyResponse   = 2; // 解析大包第一个包
	private static final byte STATE_ContentInfoParsing  = 3; // 解析大包单个子资源包头
	private static final byte STATE_SubResourceParsing  = 4; // 解析大包单个子资源
	private static final byte STATE_UnknowParsing       = 5; // 未知状态              

	/**
	 * Set by the main-resource path after its record is decoded, or by the first-chunk check when
	 * it rejects the data. The sub-resource path never sets it.
	 */
	private boolean isCompleted = false; // 是否解析完成，一次解析不完整的包体/包头属于未解析完成
	
	/**
	 * Counts bodies with status 200 or 304 versus other statuses that have a non-empty URL. reset
	 * clears both counters.
	 */
	protected int countSucess = 0;
	protected int countFail = 0;
	
	private BrowserFrame mBrowserFrame;
	
	/**
	 * Makes the header check in parse run only on the first chunk after construction or reset.
	 */
	private boolean isFirstParse = true;
	
	/**
	 * Leaves the browser frame null. That null is then passed to ProxyManager.addAdUrl and
	 * addAdRules.
	 */
	public ProxyWupParser(Context context, int type) {
		this(null, context, type);
	}
	
	public ProxyWupParser(BrowserFrame browserFrame, Context context, int type) {
		this.mBrowserFrame = browserFrame;
		this.mContext = context;
		this.type = type;
		
		// 初始化解析状态
		switch (type) {
		case TYPE_MAIN_RESOURCE:
			state = STATE_HttpProxyURLRsp;
			break;
		case TYPE_SUB_RESOURCE:
			state = STATE_HttpProxyResponse;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Null or non-positive-length chunks are ignored without touching leftovers.
	 */
	public void parse(byte[] data, int offset, int length) {
		if (data == null || length <= 0) {
			return;
		}
		
		if (isFirstParse) { // 第一次parse才会校验包体
			isFirstParse = false;
			
			// The first byte must be zero, and once four bytes exist the big-endian length prefix
			// must be below the limit. A rejected chunk is stored whole in leavingData so the
			// caller can read it back through getLeavingData. Chunks shorter than four bytes only
			// have their first byte checked.
			if (data[offset]!=0 || ((length >=4) && (getIntData(data, offset) >= 10485760))) {
				// 首字节不为0或包长度超过上限，直接认为不是wup协议
				isCompleted = true;// 停止解析
				addLeavingData(data, offset, length);// 添加遗留数据				
				if (MttLog.isEnableLog()) {
					MttLog.w("===client parse WUP fail. QProxyType=" + type);
				}
				return;
			}
		}
		
		switch (type) {
		case TYPE_MAIN_RESOURCE:
			parseMainResource(data, offset, length);
			break;
		case TYPE_SUB_RESOURCE:
			parseSubResources(data, offset, length);
			break;
		default:
			break;
		}
	}
	
	public void parseMainResource(byte[] data, int offset, int length) {
		// Joins any leftover with the new bytes, so the record is decoded from offset 0 of one
		// buffer.
		data = getSplicingData(data, offset, length);
		offset = position = 0;
		length = data.length;
		
		// After the record has been decoded once, later chunks are not decoded again; they are
		// only kept as leftovers below.
		if (!isCompleted) {
			isCompleted = parseProxyURLResponse(data);

			if (isCompleted) {
				if (MttLog.isEnableLog()) {
					MttLog.d("====parse main resource completed. starting to download subresource according to httpProxyURlRsp");
				}	
				
				downloadSubResources(httpProxyURLRsp);
			}
		}

		// Bytes after the decoded record, or the whole buffer if the record is still incomplete,
		// are kept for the next call.
		if (position < length) {
			addLeavingData(data, position, length - position);// 添加遗留数据
		}
	}
	
	/**
	 * Sends the CSS/JS pack request using referer, so setReferer must be called before the main
	 * record finishes decoding.
	 */
	void downloadSubResources(HttpProxyURLRsp httpProxyURLRsp) {
		if (httpProxyURLRsp == null) return;
		
		// 非wifi，或wifi下允许打包时，请求子资源打包
		if ((Apn.M_APN_TYPE != 1) || WebSettings.isWIFISupportPackSubResource) {
			if (WebSettings.isSupportPackSubResource
					&& httpProxyURLRsp.mCssOrJSUrl != null
					&& httpProxyURLRsp.mCssOrJSUrl.size() > 0) {
				if (MttLog.isEnableLog()) {
					MttLog.d("<<<we start js pack request");
				}

				ProxyManager.getInstance().sendHttpProxyRequest(mContext,
						(byte) 1, referer, httpProxyURLRsp.mCssOrJSUrl);
			}
		}

		// 添加广告拦截的Url和正则规则
		if (httpProxyURLRsp.mAdUrl != null
				&& httpProxyURLRsp.mAdUrl.size() > 0) {
			String url = null;
			ArrayList<String> adUrl = httpProxyURLRsp.mAdUrl;
			// Each ad URL is registered one at a time against mBrowserFrame. The rules below are
			// passed as the whole list.
			for (int i = 0; i < adUrl.size(); i++) {
				url = adUrl.get(i);
				ProxyManager.getInstance().addAdUrl(mBrowserFrame, url);
			}

			if (MttLog.isEnableLog())
				MttLog.d("adfilteringusingregex",
						"isAdUrlNonRegular size=" + adUrl.size());
		}

		if (httpProxyURLRsp.mAdRules != null
				&& httpProxyURLRsp.mAdRules.size() > 0) {
			if (MttLog.isEnableLog())
				MttLog.d("adfilteringusingregex", "ad rules: "
						+ httpProxyURLRsp.mAdRules);
			ProxyManager.getInstance().addAdRules(mBrowserFrame,
					httpProxyURLRsp.mAdRules);
		}
	}
	
	/**
	 * Exceptions from any step are caught and printed. Whatever was stored as leftover before the
	 * exception stays in place.
	 */
	public void parseSubResources(byte[] data, int offset, int length) {
		try {
			data = getSplicingData(data, offset, length);
			offset = position = 0;
			length = data.length;
			
			while (true) {
				// A true result means the first packet is incomplete or failed to decode. The loop
				// then stops with position still 0, so the whole buffer is kept.
				if (state == STATE_HttpProxyResponse) {
					if ((parseHttpProxyResponse(data) == true))
						break;
				}
				// A null header means it is incomplete or undecodable. state stays at
				// ContentInfoParsing and position is not advanced, so the header is parsed again
				// next time.
				if (state == STATE_ContentInfoParsing) {
					HttpProxyContentInfo info = parseContentInfo(data);
					if (info == null) {
						break;
					} else {
						state = STATE_SubResourceParsing;
						subContentInfo = info;
					}
				}
				// parseSubResource returns true when its body is incomplete, or when the body ends
				// exactly at the buffer end. Otherwise the loop goes on to the next header.
				if (parseSubResource(data) == true || parsedLen > totalLen) {
					break;
				}
				if (position >= length) {
					break;
				}
			}
			
			// Uses data.length, which equals length here because length was reassigned from the
			// spliced buffer.
			if (position < length) {
				addLeavingData(data, position, data.length - position);// 添加遗留数据
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the 4-byte big-endian length at index, which counts the whole record including the
	 * prefix. It returns that length only when that many bytes remain from index, and otherwise
	 * returns -1. Example: prefix 00 00 00 20 at index 10 in a 40-byte buffer gives 32 > 30
	 * remaining, so the result is -1.
	 */
	public int getWUPHeaderLength(byte[] data, int index) {
		int length = -1;
		
        if (data == null) { return length; }
		
		try {
			int dataSize = data.length;
			if ((dataSize - index) < 4) {
				// 包不完整
				return length;
			}
			length = getIntData(data, index);
			if ((dataSize - index) >= length) {
				// 包完整
			} else {
				length = -1;
			}
		} catch (Exception e) {
			length = -1;
		}
		return length;
	}
	
	/**
	 * Returns true to stop the caller's loop. It also returns true when the record is incomplete
	 * or decoding throws.
	 */
	private boolean parseHttpProxyResponse(byte[] data) {
		boolean isBreak = true;
        if (data == null)
        	return isBreak;
		try {
			int transferResponseLen = getWUPHeaderLength(data, 0);
			if (transferResponseLen < 0) {
				return isBreak;
			}
			UniPacket uniPacket = new UniPacket();
			uniPacket.setEncodeName("utf-8");
			uniPacket.decode(data);
			httpProxyResponse = new HttpProxyResponse();
			httpProxyResponse = (HttpProxyResponse) uniPacket.get(
					"HttpProxyResponse", httpProxyResponse);
			// Example: a 50-byte first packet announcing iRspContentLen 1000 gives totalLen 1050
			// and parsedLen 50.
			totalLen = transferResponseLen + httpProxyResponse.iRspContentLen;
			parsedLen = position = transferResponseLen;
			state = STATE_ContentInfoParsing;
			isBreak = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isBreak;
	}
	
	/**
	 * Unlike the sub-resource version, this returns true only on success. An incomplete record or
	 * a decode failure both return false, so later chunks retry.
	 */
	private boolean parseProxyURLResponse(byte[] data) {
		boolean isBreak = false;
        if (data == null)
        	return isBreak;
		try {
			int transferResponseLen = getWUPHeaderLength(data, 0);
			if (transferResponseLen < 0) {
				return isBreak;
			}
			UniPacket uniPacket = new UniPacket();
			uniPacket.setEncodeName("utf-8");
			uniPacket.decode(data);
			httpProxyURLRsp = new HttpProxyURLRsp();
			httpProxyURLRsp = (HttpProxyURLRsp) uniPacket.get("HttpProxyURLRsp", httpProxyURLRsp);
			totalLen = transferResponseLen;
			
			if (MttLog.isEnableLog()) {
				MttLog.d("======get SubResource List, mCssOrJsUrl size="
						+ (httpProxyURLRsp.mCssOrJSUrl == null ? 0
								: httpProxyURLRsp.mCssOrJSUrl.size())
						+ ", mImgOrOtherUrl size="
						+ (httpProxyURLRsp.mImgOrOtherUrl == null ? 0
								: httpProxyURLRsp.mImgOrOtherUrl.size())
						+ ", mAdUrl size="
						+ (httpProxyURLRsp.mAdUrl == null ? 0
								: httpProxyURLRsp.mAdUrl.size())
						+ ", mAdRules size="
						+ (httpProxyURLRsp.mAdRules == null ? 0
								: httpProxyURLRsp.mAdRules.size())
						+ ", url=" + referer);
				if (httpProxyURLRsp.mCssOrJSUrl != null) {
					for (int i = 0; i < httpProxyURLRsp.mCssOrJSUrl.size(); i++) {
						MttLog.d("======get SubResource,CssOrJs url="
								+ httpProxyURLRsp.mCssOrJSUrl.get(i));
					}
				} else {
					MttLog.d("======get SubResource,CssOrJs list is null");
				}
				if (httpProxyURLRsp.mImgOrOtherUrl != null) {
					for (int i = 0; i < httpProxyURLRsp.mImgOrOtherUrl.size(); i++) {
						MttLog.d("======get SubResource,ImgOrOther url="
								+ httpProxyURLRsp.mImgOrOtherUrl.get(i));
					}
				} else {
					MttLog.d("======get SubResource,ImgOrOther list is null");
				}

				if (httpProxyURLRsp.mAdUrl != null) {
					for (int i = 0; i < httpProxyURLRsp.mAdUrl.size(); i++) {
						MttLog.d("======get SubResource,Ad url="
								+ httpProxyURLRsp.mAdUrl.get(i));
					}
				} else {
					MttLog.d("======get SubResource,Ad list is null");
				}

				if (httpProxyURLRsp.mAdRules != null) {
					for (int i = 0; i < httpProxyURLRsp.mAdRules.size(); i++) {
						MttLog.d("======get SubResource,AdRules url="
								+ httpProxyURLRsp.mAdRules.get(i));
					}
				} else {
					MttLog.d("======get SubResource,AdRules list is null");
				}
			}
			// Moving position past the record lets parseMainResource keep any trailing bytes as
			// leftover.
			parsedLen = position = transferResponseLen;
			isBreak = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isBreak;
	}

	/**
	 * On success it advances position and parsedLen past the header. A negative iContentDataLen, a
	 * null result or a decode exception all return null without moving position.
	 */
	private HttpProxyContentInfo parseContentInfo(byte[] data) {
		HttpProxyContentInfo info = null;
		try {
			int packetLen = getWUPHeaderLength(data, position);
			if (packetLen < 0) {
				return info;
			}
			final byte[] tmpData = new byte[packetLen];
			// The header is copied out so the decoder sees exactly one record and not the bytes
			// after it.
			System.arraycopy(data, position, tmpData, 0, packetLen);
			UniPacket uniSubPacket = new UniPacket();
			uniSubPacket.setEncodeName("UTF-8");
			uniSubPacket.decode(tmpData);
			HttpProxyContentInfo infoParam = new HttpProxyContentInfo();
			info = (HttpProxyContentInfo) uniSubPacket.get("HttpProxyContentInfo", infoParam);
			if (info == null || info.iContentDataLen < 0) {
				return null;
			}
			position += packetLen;
			parsedLen += packetLen;
		} catch (Exception e) {
			// 解包失败按包头不完整处理
			info = null;
		}
		return info;
	}

	/**
	 * Expects subContentInfo to be set. If fewer than iContentDataLen bytes remain it returns true
	 * without consuming anything, so state stays SubResourceParsing for the next chunk. Example:
	 * 60 bytes left for a 60-byte body is consumed and returns true; with 70 left it returns
	 * false.
	 */
	private boolean parseSubResource(byte[] data) {
		boolean isBreak = true;
		
		int dataLen = data.length;
		int contentDataLen = subContentInfo.iContentDataLen;
		
		if (dataLen - position < contentDataLen) {
			return isBreak;
		} else { 
			isBreak = dataLen - position > contentDataLen ? false : true;
		}
		
		HttpProxyContentInfo info = subContentInfo;
		String url = null;
		Headers headers = new Headers();
		headers.parse(info.sHttpHeader);
		
		// 从Headers中获取最新的url
		url = headers.getHeaderByName("CurUrl");
		// The CurUrl header, when present and non-empty, takes precedence over sURL.
		if (url == null || url.length() == 0) {
			url = info.sURL;
		}
		
		if (url != null && url.length() > 0) {
			// 304 is delivered through the same path as 200.
			if ((info.wStatusCode == HTTP_OK) || (info.wStatusCode == HTTP_NOT_MODIFIED)) {
				String cacheFile = url;
				countSucess++;
				try {
					// Hands over the body slice data[position, position+contentDataLen) with its
					// parsed headers and status. Failures are only logged and still count as a
					// success above.
					ProxyManager.getInstance().executeLoadFromeMemory(cacheFile,
							data, position, contentDataLen, headers,
							info.wStatusCode, info.sHttpHeader);
					if (MttLog.isEnableLog()) {
						MttLog.d("======download SubResource ok, statusCode="
								+ info.wStatusCode + ", resDataLen="
								+ contentDataLen + ", url=" + url);
					}
				} catch (Exception e) {
					if (MttLog.isEnableLog()) {
						MttLog.d("======download SubResource fail, url=" + url
								+ ", Exception:" + e.toString());
					}
				}
			} else {
				// A non-success status blacklists the URL when it is 803 and its full host when it
				// is 805, if the service is available. Every failure, including other codes, also
				// posts message 103 with the URL.
				countFail++;
				if (info.wStatusCode == 803) {
					if(RequestQueue.getISmttService() != null) {
						RequestQueue.getISmttService().setQProxyBlackUrl(url);
					}
				} else if (info.wStatusCode == 805) {
					if(RequestQueue.getISmttService() != null) {
						RequestQueue.getISmttService().setQProxyBlackDomain(StringUtil.findFullHost(url));
					}
				}

				if (MttLog.isEnableLog()) {
					MttLog.d("======download SubResource fail, statusCode="
							+ info.wStatusCode + ", url=" + url);
				}
				WebViewNetWorker.getHandler().obtainMessage(103, url).sendToTarget();
			}
		}

		// The body is skipped even when no URL was found, so the stream stays aligned on the next
		// header.
		position += info.iContentDataLen;
		parsedLen += info.iContentDataLen;
		state = STATE_ContentInfoParsing;
		subContentInfo = null;
		return isBreak;
	}
	
	/**
	 * Restores the state the constructor would choose for the current type. referer, the context
	 * and the last decoded responses are left as they are.
	 */
	public void reset() {
		totalLen = parsedLen = position = 0;
		leavingData = null;
		state = (type == TYPE_MAIN_RESOURCE) ? STATE_HttpProxyURLRsp
				: (type == TYPE_SUB_RESOURCE ? STATE_HttpProxyResponse : STATE_UnknowParsing);
		countSucess = countFail = 0;
		isCompleted = false;
		isFirstParse = true;
	}

	/**
	 * Big-endian 32-bit read: bytes 00 00 01 02 give 258. Callers must make sure index+3 is within
	 * the array.
	 */
	public static int getIntData(byte[] data, int index) {
		int temp = 0;
		temp = (((data[index] & 0xff) << 24) + ((data[index + 1] & 0xff) << 16))
				+ (((data[index + 2] & 0xff) << 8) + ((data[index + 3] & 0xff) << 0));
		return temp;
	}
	
	private void addLeavingData(byte[] data, int offset, int length) {
		leavingData = new byte[length];
		System.arraycopy(data, offset, leavingData, 0, length);
	}
	
	/**
	 * With no new bytes it returns leavingData as it is, which may be null. Without leftovers, a
	 * chunk covering the whole array is returned without copying; otherwise the chunk is copied.
	 */
	private byte[] getSplicingData(byte[] data, int offset, int length) {
		byte[] result = null;
		
		if (data == null || length <=0) { // 空请求，只解析遗留数据
			result = leavingData;
		} else {
			if (leavingData != null && leavingData.length>0) {
				result = new byte[leavingData.length+length];// 拼接新收到的数据、遗留数据
				System.arraycopy(leavingData, 0, result, 0, leavingData.length);
				System.arraycopy(data, offset, result, leavingData.length, length);
				leavingData = null; // 遗留数据已拼接，清空
			} else {
				if (offset == 0 && length == data.length) {
					result = data;
				} else {
					result = new byte[length];
					System.arraycopy(data, offset, result, 0, length);
				}
			}
		}
		
		return result;
	}
	
	public boolean isCompleted() {
		return isCompleted;
	}

	public int getType() {
		return type;
	}
	
	public byte[] getLeavingData() {
		return leavingData;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}
}
