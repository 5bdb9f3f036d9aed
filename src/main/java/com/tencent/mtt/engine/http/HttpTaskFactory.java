/*
 * Picks a task: type 1 gives HttpConnection when pool is 0 and HttpFetcher otherwise; any other
 * type returns null.
 */
package com.tencent.mtt.engine.http;

public class HttpTaskFactory {
    private static int defaultType = 1;

    public static HttpTask create(int type, int pool) {
        switch (type) {
            case 1:
                return pool == 0 ? new HttpConnection() : new HttpFetcher();
        }
        return null;    
    }
}
