/*
 * A checkbox preference whose summary can wrap to as many as six lines, so a long summary is not
 * cut short at the default limit.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class IncognitoCheckBoxPreference extends CheckBoxPreference {
    
    public IncognitoCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncognitoCheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        // A row layout may lack a summary view, so the null check keeps binding from failing.
        if (summary != null) {
            summary.setMaxLines(6);
        }
    }

}
