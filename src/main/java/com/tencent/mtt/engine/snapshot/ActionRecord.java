/*
 * Pairs a snapshot_action row id with the FastLinkAction rebuilt from that row, and formats both
 * as a one-line debug string.
 */
package com.tencent.mtt.engine.snapshot;

import MTT.FastLinkAction;

public class ActionRecord {
    
    public int id = -1;
    
    public FastLinkAction action = null;
    
    public ActionRecord(int intId, FastLinkAction objAction) {
        id = intId;
        action = objAction;
    }
    
    @Override
    public String toString() {
        String from, to;
        // A null source gives an empty string; each link is shown by appId when its type is 0,
        // otherwise by urlHash, and a null target prints as null.
        if(null==action.from)
            return "";
        else if(0 == action.from.type) {
            from = action.from.appId;
        } else {
            from = action.from.urlHash;
        }
        
        if(null == action.to)
            to = null;
        else if(0 == action.to.type) {
            to = action.to.appId;
        } else {
            to = action.to.urlHash;
        }
        
        // Output looks like {id: 7, action:1, appid1:42, appid2:null} followed by a newline.
        return "{id: " + id + ", action:" + action.operation + ", appid1:" + from + ", appid2:" + to + "}\n";
        
    }


}
