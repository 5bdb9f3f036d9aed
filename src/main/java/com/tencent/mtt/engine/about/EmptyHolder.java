/*
 * Empty package-private class with no members or behavior.
 */
package com.tencent.mtt.engine.about;

class EmptyHolder {
}
