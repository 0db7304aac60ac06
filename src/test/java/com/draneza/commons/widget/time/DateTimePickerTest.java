/*
 * Robolectric tests that inflate the picker layout, turn its wheels and check the text the picker
 * returns, then check the format checker against whole, partial and empty texts.
 */
package com.draneza.commons.widget.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.draneza.commons.widget.area.WheelView;
import com.draneza.eronghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheel picker gives the date the trade screens parse, and its checks hold them to it. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

	/**
	 * Inflates with a null parent, so the returned root is unattached and the wheels are found by
	 * id from it.
	 */
	private View pickerView() {
		return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.timepicker, null);
	}

	@Test
	public void theSelectedDateFollowsTheWheelsAndFitsTheMonth() {
		View view = pickerView();
		DateTimePicker picker = new DateTimePicker(view, true);
		// The minute given is 30, yet the text shows 00: the picker's output has the hour only, in
		// the shape yyyy-MM-dd HH:00.
		picker.initDateTimePicker(2024, 0, 31, 9, 30);
		assertEquals("2024-01-31 09:00", picker.getSelectedDate());
		// choosing February leaves 29 days in 2024
		((WheelView) view.findViewById(R.id.month)).setCurrentItem(1);
		// The day is clamped to the new month's last day, so 31 becomes 29 without the day wheel
		// being touched.
		assertEquals("2024-02-29 09:00", picker.getSelectedDate());
		assertTrue(DateFormatChecker.isDateFormat(picker.getSelectedDate(), "yyyy-MM-dd HH:00"));
	}

	@Test
	public void theFormatCheckWantsTheWholeText() {
		assertTrue(DateFormatChecker.isDateFormat("2024-02-29", "yyyy-MM-dd"));
		// A text longer than the pattern fails, so the check covers the whole text, not a prefix;
		// the empty text fails too.
		assertFalse(DateFormatChecker.isDateFormat("2024-02-29 09:00", "yyyyMMdd"));
		assertFalse(DateFormatChecker.isDateFormat("", "yyyy-MM-dd"));
	}
}
