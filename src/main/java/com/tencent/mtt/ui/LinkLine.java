/*
 * A row of links, kept as the caller's own list with no copy.
 */
package com.tencent.mtt.ui;

import java.util.List;

public class LinkLine {
    
    public LinkLine(List links) {
        this.links = links;
    }
    
	private List links;

    public List getLinks() {
        return links;
    }
}
