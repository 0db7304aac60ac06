/*
 * Feeds scanned texts straight to the scanner's result handler and checks which screen it starts
 * and with what extra. A text shaped JRC+kind+code, with a known kind and a code of the right
 * length, opens that kind's detail page. Everything else opens the generic result screen with the
 * raw text under type. The before-step silences the ringer so building the scanner skips its
 * sound.
 */
package com.draneza.commons.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.activity.ScanningResultActivity;
import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;
import com.draneza.eronghui.products.gjs_activity.GjsProductDetailsActivity;
import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;
import com.draneza.eronghui.products.whb_activity.WHBProductDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CaptureActivityTest extends ServerTestCase {

	/** A phone on silent: the scanner does not load its beep (raw/beep), which needs the media player. */
	@Before
	public void phoneOnSilent() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	/** Scans the text and tells which screen opens with which extra: "Class extra=value". */
	private static String scan(String text) {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		capture.handleScanResult(text);
		Intent next = shadowOf(capture).getNextStartedActivity();
		// Only the first extra key is reported, so each screen checked here must be started with a
		// single extra; with no extras at all, this line fails.
		String extra = next.getExtras().keySet().iterator().next();
		// Strips everything up to the last dot, so the class name becomes its simple name and
		// matches getSimpleName in the asserts; for example, the result reads
		// FundProductDetailsActivity fnname=A80003.
		return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + extra + "=" + next.getStringExtra(extra);
	}

	@Test
	public void aShopCodeOpensTheProductOfItsKind() {
		assertEquals(FundProductDetailsActivity.class.getSimpleName() + " fnname=A80003", scan("JRC+JJ+A80003"));
		assertEquals(GjsProductDetailsActivity.class.getSimpleName() + " GjsId=035", scan("JRC+ZHGJS+035"));
		// Leading and trailing spaces are dropped before matching, since the extra comes out as
		// USDCNY without them.
		assertEquals(WHBProductDetailsActivity.class.getSimpleName() + " WHBid=USDCNY", scan(" JRC+WH+USDCNY "));
		assertEquals(SxbProductDetailsActivity.class.getSimpleName() + " ccygrp=EURUSD", scan("JRC+SXB+EURUSD"));
	}

	@Test
	public void anythingElseIsShownAsItReads() {
		String result = ScanningResultActivity.class.getSimpleName() + " type=";
		assertEquals(result + "JRC+ZHGJS+0355", scan("JRC+ZHGJS+0355")); // metal codes have three characters
		assertEquals(result + "JRC+WH+USD", scan("JRC+WH+USD")); // currency pairs have six
		// A kind with no detail page, QQ, falls through to the result screen.
		assertEquals(result + "JRC+QQ+OPT001", scan("JRC+QQ+OPT001"));
		// Only the JRC prefix is recognised; the same LC code under another prefix is shown as
		// plain text.
		assertEquals(result + "ABC+LC+AMSYLJ01", scan("ABC+LC+AMSYLJ01"));
		assertEquals(result + "https://www.example.com/a?b=1", scan("https://www.example.com/a?b=1"));
	}
}
