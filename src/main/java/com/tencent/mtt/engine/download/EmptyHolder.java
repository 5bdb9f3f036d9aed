/*
 * Declares an empty package-private class with no members.
 */
package com.tencent.mtt.engine.download;

class EmptyHolder
{
}
