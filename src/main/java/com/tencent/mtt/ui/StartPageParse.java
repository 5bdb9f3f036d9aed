/*
 * Reads start-page configuration XML and passes it through a SAX parser into a caller-supplied
 * list. sanitizeXmlStream first rewrites the raw text into something the parser accepts.
 * parseStartPages then wires a StartPageEntityResolver and a StartPageContentHandler, both bound
 * to this parser, and feeds them the rewritten stream.
 */
package com.tencent.mtt.ui;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.tencent.mtt.base.util.Logger;
import com.tencent.mtt.base.util.StreamUtils;

/**
 * 解析启动刷新页配置
 *
 */
public class StartPageParse
{
	/**
	 * Returns null when reading fails or the body is empty, and otherwise returns a new stream
	 * over the rewritten text. The new stream is encoded with the platform default charset by
	 * getBytes().
	 */
	public static InputStream sanitizeXmlStream(InputStream in) {
    	BufferedReader reader = null;
    	String data = null;
        try {
        	byte[] body = StreamUtils.readBytes(in);        
        	data = new String(body, "UTF-8");      	
        } catch (Exception e) {
            Logger.error("browser", e);
            data = null;
        } finally {
            if (reader != null) {
                try {
                	reader.close(); 
                } catch (Exception ex) {
                }         
            }
        }
        InputStream stream = null;
       
        if(data!=null&&data.length()!=0){
        	//处理文件中无效的数据
        	data = data.replaceAll("&amp;", "&");
        	// &nbsp; is not an XML entity, so it becomes a plain space before the & escaping.
        	data = data.replaceAll("&nbsp;", " ");
        	data = data.replaceAll("&", "&amp;");
        	// Together with removing "!--" below, this turns "<!-- x -->" into "< x >". All CR and
        	// LF characters are also removed.
        	data = data.replaceAll("-->", ">");
        	data = data.replaceAll("\r|\n|!--", "");
        	stream = new ByteArrayInputStream(data.getBytes());
        }          
        return stream;
    }
	 
	public void parseStartPages(List pageList, InputStream in)
	throws IOException, ParserConfigurationException, SAXException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        SAXParser parser = spf.newSAXParser();
        XMLReader xmlReader = parser.getXMLReader();

        xmlReader.setEntityResolver(new StartPageEntityResolver(this));
        // The handler adds parsed entries to pageList, which the caller owns.
        StartPageContentHandler handler = new StartPageContentHandler(this, pageList);
        xmlReader.setContentHandler(handler);

        // 有乱码,去掉
        InputStream instream = sanitizeXmlStream(in);

        xmlReader.parse(new InputSource(instream));
    }
}
