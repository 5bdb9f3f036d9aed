/*
 * Bundles one form field's name, its request body, its index and a flag for file fields, all as
 * public fields.
 */
package com.tencent.mtt.engine.http;

public class FormField {
    public String name;
    public RequestBody body;
    public int index;
    public boolean isFile;
    
    public FormField(String name, RequestBody body, int index, boolean isFile) {
        this.name = name;
        this.body = body;
        this.index = index;
        this.isFile = isFile;
    }
}
