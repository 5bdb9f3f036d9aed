/*
 * Binds a list of MenuInfo entries to rows inflated from om_menu_item, showing each entry's type
 * as the row text and using its visibility flag to set the row's enabled state and text colour.
 */
package com.tencent.mtt.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MenuAdapter extends BaseAdapter{
    private List items;
    private LayoutInflater inflater;

    public int getCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

    public Object getItem(int position) {
        return (items == null) ? null : (MenuInfo) items.get(position);
    }

    public long getItemId(int position) {
        return ((MenuInfo)items.get(position)).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A recycled row is reused as it is; its text, enabled state and colour are all set again
        // below, so nothing from the previous item remains.
        if (convertView == null)
        {

            view = inflater.inflate(R.layout.om_menu_item, parent, false);
        } 
        else {
            view = convertView;
        }
        
        TextView tx = (TextView) view.findViewById(R.id.om_menu_text);
        tx.setText(((MenuInfo) items.get(position)).getType());
        tx.setEnabled(((MenuInfo) items.get(position)).isVisible());
        
        // Entries that are not visible stay listed but disabled, with their own fixed text colour.
        if(!((MenuInfo) items.get(position)).isVisible())
        {
            tx.setTextColor(0xff808080);
            
        }else{
           tx.setTextColor(0xff383838);

        }
        view.setEnabled(((MenuInfo) items.get(position)).isVisible());
        
        return view;
    }

}
