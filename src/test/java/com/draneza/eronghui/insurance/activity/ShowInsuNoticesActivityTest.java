/*
 * Opens the notes screen with an info text and type notice, and checks that the title becomes 投保须知
 * and that the text is shown.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 投保须知 / 除外职业: the product's notes, as the application form opens them. */
public class ShowInsuNoticesActivityTest extends ServerTestCase {

	@Test
	public void showsTheApplicationNotes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowInsuNoticesActivity.class)
				.putExtra("info", "被保险人须为18至80周岁身体健康者。").putExtra("type", "notice");
		ShowInsuNoticesActivity notes = Robolectric.buildActivity(ShowInsuNoticesActivity.class, intent).setup().get();

		assertEquals("投保须知", ((TextView) notes.findViewById(R.id.tvTitle)).getText().toString());
		// The expected value ends in a newline that the info extra lacks, so the screen appends
		// one after the text.
		assertEquals("被保险人须为18至80周岁身体健康者。\n", ((TextView) notes.findViewById(R.id.tv_info)).getText().toString());
	}
}
