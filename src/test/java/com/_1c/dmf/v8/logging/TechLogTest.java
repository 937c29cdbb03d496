/*
 * Each test writes a config with one log in a temporary folder and three level settings,
 * reconfigures for component server, logs five records, and returns what went to standard error.
 * The checks cover which records the levels and events let through, the line format, refusal of
 * other encodings, and error reporting for bad filters and configs.
 */
package com._1c.dmf.v8.logging;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import static org.junit.Assert.*;

public class TechLogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String configure(String events) throws Exception {
		File config = tmp.newFile();
		// Everything is set to WARNING, component server to INFO, and its class Pool to DEBUG, so
		// Pool's FINE records pass the level check and App's FINE does not.
		Files.writeString(config.toPath(), "<config><log location='" + tmp.getRoot() + "'>" + events + "</log><scomlogger level='warning'/>"
				+ "<scomlogger component='server' level='info'/><scomlogger component='server' class='Pool' level='DEBUG'/></config>");
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		TechLog.readConfiguration(config, "server");
		Logger pool = Logger.getLogger("Pool"), app = Logger.getLogger("App");
		pool.fine("x {0}");
		pool.log(Level.FINE, "x {0}", "a,'b'");
		app.fine("fine");
		app.info("info");
		app.log(Level.SEVERE, "e", new Exception("boom"));
		System.setErr(stderr);
		return err.toString();
	}

	private File directory() {
		return new File(tmp.getRoot(), "server_" + ProcessHandle.current().pid());
	}

	@Test
	public void writesRecordsThatLevelsAndEventsChoose() throws Exception {
		// The first event keeps only the second Pool record, since property names and values match
		// regardless of case; the second keeps the SEVERE record, and App's INFO record matches
		// neither.
		configure("<event><like property='logger' value='p_o%'/><gt property='OSThread' value='0'/>"
				+ "<eq property='descr' value=\"X A,'B'\"/></event><event><eq property='name' value='error'/></event>");
		assertTrue(directory().listFiles()[0].getName().matches("\\d{8}\\.log"));
		String time = "\\d\\d:\\d\\d\\.\\d{6}-0,";
		assertTrue(Files.readString(directory().listFiles()[0].toPath()).matches(time + "DEBUG,0,process=server,OSThread=\\d+,Logger=Pool,"
				+ "Descr='x a,''b'''\n" + time + "ERROR,0,process=server,OSThread=\\d+,Logger=App,Descr=e,"
				+ "Exception='java.lang.Exception: boom\n\tat [^,]*'\n"));
		assertThrows(UnsupportedEncodingException.class, () -> Logger.getLogger("").getHandlers()[0].setEncoding("UTF-16"));
		// A missing config file leaves the earlier levels in place, so Pool stays at FINE.
		TechLog.readConfiguration(new File("missing.xml"), "server");
		assertEquals(Level.FINE, Logger.getLogger("Pool").getLevel());
	}

	@Test
	public void reportsErrors() throws Exception {
		assertTrue(configure("<event><gt property='descr' value='1'/></event>").contains("Log message filter failure"));
		// An unknown condition, a malformed file, a missing directory, then one that cannot be made
		for (String events : new String[] {"<event><in/></event>", "<event>", "</log><log location='none'>"}) {
			assertTrue(configure(events).contains("TechLog config ("));
		}
		// Replacing the component directory with a plain file makes mkdirs fail.
		assertTrue(directory().delete() && directory().createNewFile());
		assertTrue(configure("").contains("TechLog config ("));
		// After the failed configuration, Pool still passes records to its parent's handlers.
		assertTrue(Logger.getLogger("Pool").getUseParentHandlers());
	}
}
