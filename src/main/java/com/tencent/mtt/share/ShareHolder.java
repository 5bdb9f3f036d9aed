/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.tencent.mtt.share;

public class ShareHolder
{
}
