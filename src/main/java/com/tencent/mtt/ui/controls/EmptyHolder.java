/*
 * Package-private class that declares no fields and no methods.
 */
package com.tencent.mtt.ui.controls;

class EmptyHolder {
}
