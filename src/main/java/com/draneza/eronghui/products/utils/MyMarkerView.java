/*
 * Chart marker that pops up above the touched point. For candle entries, the Highlight-based
 * refreshContent looks up the x label from the list given to setXdata, reformats it as a date or a
 * date-time, and shows it with high, low, open and close. The other overload shows a single
 * rounded value and relies on no label list.
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private ArrayList<String> mXarr;
    /**
     * Parse and output formats for refreshContent; the label length test there picks either the
     * date pair or the date-time pair.
     */
    SimpleDateFormat format_date=new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat format_showDate=new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat format_time=new SimpleDateFormat("yyyyMMdd HH:mm");
    SimpleDateFormat format_Showtime=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

    
	public void setXdata(ArrayList<String> xarr) {
		this.mXarr = xarr;
	}

	@Override
	public int getXOffset() {
		// this will center the marker-view horizontally
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset() {
		// this will cause the marker-view to be above the selected value
		return -getHeight();
	}

	/**
	 * Candle entries show their high, others their value, both rounded to 0 decimals with
	 * thousands separators.
	 */
	public void refreshContent(Entry e, int dataSetIndex) {

		if (e instanceof CandleEntry) {

			CandleEntry ce = (CandleEntry) e;

			tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));

		} else {

			tvContent.setText("" + Utils.formatNumber(e.getVal(), 0, true));
		}
	}
	
	
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		
		try {			
			 // Only candle entries update the text here; for any other entry the marker keeps its
			 // previous content.
			 if (e instanceof CandleEntry) {
					
					CandleEntry ce = (CandleEntry) e;
					String date= "";
					// With no labels, or an index past the end of the list, the date part is left
					// empty instead of throwing.
					if(mXarr==null||mXarr.size()<=highlight.getXIndex()){
						date = "";
					}else{
						 date = mXarr.get(highlight.getXIndex());
						// Over 10 characters means the label carries a time, e.g. a 16-character
						// date-plus-HH:mm label, so the time formats are used.
						if(date.length()>10) {
						date = format_time.format(format_Showtime.parse(date));
						} else  {
						date = format_date.format(format_showDate.parse(date));
						}
					}
					tvContent.setText(date+"\n最高："+ce.getHigh()+"\n最低："+ce.getLow()+"\n开盘："+
					ce.getOpen()+"\n收盘："+ce.getClose()
							);
			 }

		} catch (ParseException E) {

			// A label that fails to parse skips setText, so the text from the previous highlight
			// stays on screen.
			E.printStackTrace();
		}
	}
}
