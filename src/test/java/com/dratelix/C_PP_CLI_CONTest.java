/*
 * Drives C_PP_CLI_CON through its public calls and checks only their results: a full transaction
 * run through an external module, the error codes for missing setup, the data strings built from
 * sets, and trace-number generation. Each test first calls mf_init_set. mf_add_set then returns an
 * index that mf_set_us, mf_set_gs and mf_add_rs take. mf_do_tx runs last, and its outcome is read
 * back through mf_get_res.
 */
package com.dratelix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;

/** C_PP_CLI_CON's transaction through the pp_cli stand-in (stubs/bin), its plan data and trace numbers. */
public class C_PP_CLI_CONTest {

	/**
	 * ASCII control separators: unit (31), group (29), record (30) and file (28). The expected
	 * strings in planData are built from them.
	 */
	static final char US = 31, GS = 29, RS = 30, FS = 28;

	@Test
	public void transactionThroughTheModule() {
		C_PP_CLI_CON cli = new C_PP_CLI_CON();
		cli.mf_init("stubs", "testpaygw.example", "8090", "target");
		cli.mf_init_set();
		int payx = cli.mf_add_set("payx_data");
		int card = cli.mf_add_set("card");
		cli.mf_set_us(card, "card_mny", "1004");
		cli.mf_set_gs(card, "quota", "00");
		cli.mf_add_rs(payx, card);
		cli.mf_set_trace_no("TRACE-1");
		cli.mf_do_tx("T0000", "KEY", "00100000", "127.0.0.1", "ORD-1", "3", "0");

		assertEquals("S900", cli.mf_get_res("res_cd"));
		assertTrue(cli.mf_get_res("res_msg").contains("No payment"));
		assertEquals("ORD-1", cli.mf_get_res("ordr_idxx"));
		assertEquals("TRACE-1", cli.mf_get_res("trace_no"));
		assertEquals("1004", cli.mf_get_res("amount"));
	}

	@Test
	public void transactionErrors() throws Exception {
		C_PP_CLI_CON noInit = new C_PP_CLI_CON();
		noInit.mf_do_tx("T0000", "KEY", "00100000", "127.0.0.1", "ORD-1", "3", "0");
		// Without mf_init, mf_do_tx is expected to report 9551 rather than throw.
		assertEquals("9551", noInit.mf_get_res("res_cd"));

		C_PP_CLI_CON noModule = new C_PP_CLI_CON();
		noModule.mf_init("target/no-such-home", "testpaygw.example", "8090");
		noModule.mf_init_set();
		noModule.mf_do_tx("T0000", "KEY", "00100000", "127.0.0.1", "ORD-1", "3", "0");
		// A home directory with no module under it gives S102.
		assertEquals("S102", noModule.mf_get_res("res_cd"));

		File bin = new File("target/separator-home/bin");   // a module whose output has an empty field and ends with a separator
		bin.mkdirs();
		for (String name : new String[] {"pp_cli", "pp_cli_x64"}) {
			// In printf, \037 is octal 31, the US separator. The script therefore writes
			// res_cd=S900, an empty field, res_msg=x and a trailing US, and the test expects both
			// empty pieces to be skipped.
			Files.write(new File(bin, name).toPath(), "#!/bin/sh\nprintf 'res_cd=S900\\037\\037res_msg=x\\037'\n".getBytes());
			new File(bin, name).setExecutable(true);
		}
		C_PP_CLI_CON separators = new C_PP_CLI_CON();
		separators.mf_init("target/separator-home", "testpaygw.example", "8090");
		separators.mf_init_set();
		separators.mf_do_tx("T0000", "KEY", "00100000", "127.0.0.1", "ORD-1", "3", "0");
		assertEquals("S900", separators.mf_get_res("res_cd"));
		// No mf_set_trace_no call was made, and the test expects "" here rather than null.
		assertEquals("", separators.mf_get_res("trace_no"));
	}

	@Test
	public void planData() {
		C_PP_CLI_CON cli = new C_PP_CLI_CON();
		cli.mf_init_set();
		cli.mf_set_us(cli.mf_add_set("ordr_data"), "good_name", "A");
		cli.mf_set_us(cli.mf_add_set("mod_data"), "mod_desc", "a,b");
		cli.mf_set_gs(cli.mf_add_set("kcp_data"), "k", "1");
		cli.mf_set_us(cli.mf_add_set("escw_data"), "e", "2");

		// kcp_data is left out of this string, escw_data comes before mod_data even though it was
		// added later, and the comma in "a,b" comes back as a full-width comma.
		assertEquals("ordr_data=good_name=A" + US + "escw_data=e=2" + US + "mod_data=mod_desc=a，b" + US, cli.get_mod_data());
		assertEquals("" + FS + "ordr_data=good_name=A" + US + FS + FS + "escw_data=e=2" + US, cli.get_pay_data_deli());
		// The kcp_data pair "k=1" + GS is expected to lead this string, followed by the
		// FS-delimited slots.
		assertEquals("k=1" + GS + FS + FS + "ordr_data=good_name=A" + US + FS, cli.get_dual_pg_data_deli());
	}

	@Test
	public void traceNumber() {
		HashMap hm = new HashMap();
		hm.put("site_cd", "T0000");
		hm.put("IP", "192.168.1.10");
		String trace = new C_PP_CLI_CON().getTraceNo(hm);

		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// 16 characters: 5 from site_cd, 1 for the month, 6 derived from the IP, and 4 in between.
		assertEquals(16, trace.length());
		// The month becomes one character: 1 to 9 give '1' to '9' (month + 48), and 10 to 12 give
		// 'A' to 'C' (10 + 55 = 65 = 'A').
		assertTrue(trace, trace.startsWith("T0000" + (char) (month <= 9 ? month + 48 : month + 55)));
		assertTrue(trace, trace.endsWith("JL60AA"));   // 19 21 68 00 10 10 of 192168001010
	}
}
