// Stand-in for williamchart's LineChartView (com.db.chart.view.LineChartView): the equalizer
// screen only binds it from its layout and hands it around, so this is a plain view.
package com.db.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChartView extends View {

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
