/*
 * Checks how TextFormatter masks and groups card numbers, and how CardUtil drops excluded cards
 * from a list of card maps.
 */
package com.draneza.commons.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Card numbers as the card list and account screens show them. */
public class CardFormattingTest {

	@Test
	public void maskBankCardNumberKeepsFirstSixAndLastFour() {
		// For 19 digits, the first 6 and last 4 stay and the 9 between become asterisks.
		assertEquals("622588*********1234", TextFormatter.maskBankCardNumber("6225880000000001234"));
	}

	@Test
	public void formatCardNumberGroupsByFour() {
		// Digits are put in groups of four separated by single spaces.
		assertEquals("6225 8800 0000 1234", TextFormatter.formatCardNumber("6225880000001234"));
	}

	@Test
	public void filterExcludedCardsDropsTheTwoHiddenBins() {
		List<Map<String, String>> cards = new ArrayList<Map<String, String>>();
		// Each card is a map read through its accno key; of these three cards only the second is
		// kept.
		for (String no : new String[] { "6217590000000001", "6225880000000002", "6216650000000003" }) {
			Map<String, String> card = new HashMap<String, String>();
			card.put("accno", no);
			cards.add(card);
		}
		List<Map<String, String>> shown = CardUtil.filterExcludedCards(cards);
		assertEquals(1, shown.size());
		assertEquals("6225880000000002", shown.get(0).get("accno"));
	}
}
