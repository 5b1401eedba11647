/*
 * Checks that HtmlManager turns a fixed Date into the display timestamp and the timestamped file
 * name; the deprecated constructor counts years from 1900 and months from zero.
 */
package com.briralio.ant.task.emma.manager;

import java.util.Date;

import junit.framework.Assert;

import org.junit.Test;

public class HtmlManagerTest {
	@SuppressWarnings("deprecation")
	private Date hoje = new Date(108, 11, 8, 15, 25, 32);

	@Test
	public void testSetData() {
		HtmlManager manager = new HtmlManager();
		manager.setData(hoje);

		Assert.assertEquals(manager.getData(), "08/12/2008 15:25:32");
	}

	@Test
	public void testSetArquivo() {
		HtmlManager manager = new HtmlManager();
		manager.setArquivo(hoje);

		Assert.assertEquals(manager.getArquivo(), "20081208_152532.html");
	}

}
