/*
 * Builds an ElecrocGangingInterface proxy through WebUtil against the FakeServer rule. It checks
 * that doCompose returns false when the answer registered for composer.doCompose carries no
 * content.
 */
package com.galvovex.elecroc.common.util.web;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;

import com.galvovex.elecroc.composer.ElecrocGangingInterface;
import com.galvovex.elecroc.framework.FakeServer;

/**
 * Calls made through the annotated web interfaces.
 */
public class HTTPInvocationHandlerTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void anEmptyAnswerIsNoSuccess() {
		server.answer("composer.doCompose");
		ElecrocGangingInterface ganging = WebUtil.getHTTPProxyInstance(ElecrocGangingInterface.class);
		assertFalse(ganging.doCompose(1, "\\\\elecroc-test\\Data\\a.xml"));
	}
}
