/*
 * Abstract list adapter that must also supply a filter for typed text.
 */
package com.tencent.mtt.ui.input;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class AddressAdapter extends BaseAdapter implements Filterable
{

}
