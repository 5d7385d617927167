package com.FlashAlerts.Application.Helper_Classes;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expandable list under the name that the system apps screen uses.
 */
public class SysExpandableHeightListView extends ExpandableHeightListView {

    public SysExpandableHeightListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
