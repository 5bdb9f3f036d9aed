/*
 * Package-private class with no fields or methods.
 */
package com.tencent.mtt.engine;

class EmptyHolder
{
	
}
