/*
 * Immutable holder pairing a piece of text with an int node value and an int document value, all
 * set once in the constructor and read back through plain getters.
 */
package com.tencent.smtt.util;

public class TtsTextInfo {
    public static final int TTS_NATIVE_DOCUMENT_ACTIVE = 0;
    /**
     * Node markers 0, -1 and -2 are distinct, but BEGIN shares the value 0 with DOCUMENT_ACTIVE,
     * so a check must know which field it reads.
     */
    public static final int TTS_NATIVE_NODE_BEGIN = 0;
    public static final int TTS_NATIVE_NODE_RESUME = -1;
    public static final int TTS_NATIVE_NODE_RETRY = -2;
    private int        m_nativeDocument = 0;          //native document pointer. 0 is the active document
    private int        m_nativeNode = 0;      //native node pointer
    private String     m_text;
    
    /**
     * Takes the node before the document, the reverse of the field order.
     */
    public TtsTextInfo(String text, int nativeNode, int nativeDocument) {
        m_nativeNode = nativeNode;
        m_nativeDocument = nativeDocument;
        m_text = text;
    }
    
    public int getNativeNode() {
        return m_nativeNode;
    }
    
    public int getNativeDocument() {
        return m_nativeDocument;
    }
    
    public String getText() {
        return m_text;
    }
}
