/*
 * Names four outcomes for a scan result's action: a native app intent, a product search link, a
 * ZXing link, or none.
 */
package com.tencent.mtt.barcode;

enum ResultAction
{
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE;
}
