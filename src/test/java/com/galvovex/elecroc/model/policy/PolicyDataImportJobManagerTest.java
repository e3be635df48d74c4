package com.galvovex.elecroc.model.policy;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.framework.FakeServer;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;

/**
 * The system policy is read from policy.aspx?act=loadpolicy, one "name@item,level;..." line a user
 * or role.
 */
public class PolicyDataImportJobManagerTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void aBlankLineInThePolicyAnswerIsSkipped() {
		// The answer's second line is empty and must yield no entry, so the map holds the one
		// name.
		server.answer("policy.loadpolicy", "operators@1,2;2,1", "");
		HashMap<String, HashMap<String, String>> policy = PolicyDataImportJobManager.getSystemPolicy();
		assertEquals(1, policy.size());
		// In "operators@1,2", item 1 has level 2.
		assertEquals("2", policy.get("operators").get("1"));
	}
}
