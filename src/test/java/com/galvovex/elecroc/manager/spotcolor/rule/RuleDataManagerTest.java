/*
 * Checks three things against FakeServer answers: parsing spot rule lines from the server answer
 * and saving them back, removing CMYK rules that replacement rules name, and looking up a rule by
 * spot name in the table model.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;

import java.util.Vector;

import org.junit.Test;

/**
 * The spot rule manager reads a rule file that SpotColor.aspx answers, one "spot|operation" rule
 * a line, and saves it in the same lines.
 */
public class RuleDataManagerTest {
	@org.junit.Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void theRulesOfAFileAreReadFromTheServerAnswer() {
		// The section header between rules is skipped, so four lines give three rules: operation 0
		// carries a CMYK value, operation 1 carries a substitute spot and a value, and operation 2
		// carries nothing.
		server.answer("spotcolor.getrulesdata", "0", "Gold|0/5.0:25.0:80.0:10.0", "[SpotColorRule]",
				"Silver|1/Grey/0.0:0.0:0.0:40.0", "Varnish|2");
		Vector<Rule> rules = RuleDataManager.getRulesData("Press rules");
		assertEquals(3, rules.size());
		assertEquals(Rule.OperationEnum.COERCE_TO_CMYK, rules.get(0).getOperation());
		assertEquals("Grey", rules.get(1).getSubstitutedSpot());
		assertEquals(Rule.OperationEnum.DELETE, rules.get(2).getOperation());
		// toString rebuilds the line in the form it was read, and that form is what saveSpotRule
		// is given below.
		assertEquals("Silver|1/Grey/0.0:0.0:0.0:40.0", rules.get(1).toString());

		server.answer("spotcolor.saverulefile", "0");
		assertTrue(RuleDataManager.saveSpotRule("Press rules", new String[] { rules.get(0).toString() }));
	}

	@Test
	public void twoFollowingCmykRulesShadowedByReplacementsAreBothRemoved() {
		server.answer("spotcolor.getrulesdata", "0", "[SpotColorRule]", "Gold|0/5.0:25.0:80.0:10.0",
				"Silver|0/0.0:0.0:0.0:40.0", "Brass|1/Gold/0.0:0.0:0.0:0.0", "Steel|1/Silver/0.0:0.0:0.0:0.0");
		// Gold and Silver are adjacent CMYK rules that Brass and Steel name as their substitutes,
		// so both drop out and only the two replacements remain, in order.
		Vector<Rule> rules = RuleDataManager.checkSimulated(null, "Press rules",
				RuleDataManager.getRulesData("Press rules"));
		assertEquals(2, rules.size());
		assertEquals("Brass", rules.get(0).getSpotColorName());
		assertEquals("Steel", rules.get(1).getSpotColorName());
	}

	@Test
	public void aSpotThatNoRuleNamesFindsNoRule() {
		server.answer("spotcolor.getrulesdata", "0", "[SpotColorRule]", "Gold|0/5.0:25.0:80.0:10.0", "Varnish|2");
		RuleTableModel model = new RuleTableModel(RuleDataManager.getRulesData("Press rules"));
		// A name that no rule uses gives null, not an empty rule.
		assertEquals("Gold", model.findRule("Gold").getSpotColorName());
		assertNull(model.findRule("Silver"));
	}
}
