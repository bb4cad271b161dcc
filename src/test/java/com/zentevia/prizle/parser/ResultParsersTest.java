/*
 * Tests the parsers for flat replies that carry a Result code, Info text and a few scalar fields,
 * for login, simple results, uploads and contest joins. Some parsers take the expected root
 * element name from the caller, and a root that does not match leaves every default unchanged. The
 * tests cover the default and explicit roots, padded numbers, tag casing, and what failed replies
 * keep.
 */
package com.zentevia.prizle.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zentevia.prizle.POJO.Login;
import com.zentevia.prizle.POJO.ProcessJoin;
import com.zentevia.prizle.POJO.SimpleResultInfo;
import com.zentevia.prizle.POJO.UploadResult;

/**
 * Flat Result/Info replies: login, simple result, upload and join.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultParsersTest {

	/**
	 * Builds a reply whose root element and default namespace match what these parsers expect,
	 * with the given body inside.
	 */
	static String xml(String root, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + " xmlns=\"http://www.prizle.com/\">"
				+ body + "</" + root + ">";
	}

	@Test
	public void loginReadsAccountAndTokenUnderEitherRoot() {
		String body = "<Result>200</Result><Info>Successful</Info><Acc_ID>17</Acc_ID><LoginToken>3f9a</LoginToken>";
		// The same body is read through the default Login root and through the
		// FacebookRegisterLogin root passed in explicitly. Both must give identical results.
		for (Login login : new Login[] { new ParserLogin(xml("Login", body)).getData(),
				new ParserLogin(xml("FacebookRegisterLogin", body), "FacebookRegisterLogin").getData() }) {
			assertEquals(200, login.getResult());
			assertEquals("Successful", login.getInfo());
			assertEquals("17", login.getAcc_id());
			assertEquals("3f9a", login.getToken());
		}
	}

	@Test
	public void failedLoginKeepsInfoAndEmptyAccount() {
		// Acc_ID is absent, so the account id reads back as an empty string while Info keeps the
		// server message.
		Login login = new ParserLogin(xml("Login", "<Result>401</Result><Info>Invalid email or password</Info>")).getData();
		assertEquals(401, login.getResult());
		assertEquals("Invalid email or password", login.getInfo());
		assertEquals("", login.getAcc_id());
	}

	@Test
	public void simpleResultUsesCallerRoot() {
		// The root passed in, Register, matches the document, so Result and Info are read.
		SimpleResultInfo r = new ParserSimpleResultInfo(
				xml("Register", "<Result>409</Result><Info>Email already registered</Info>"), "Register").getData();
		assertEquals(409, r.getResult());
		assertEquals("Email already registered", r.getInfo());
		// another root parses nothing, and Info stays comparable
		r = new ParserSimpleResultInfo(xml("Forget", "<Result>200</Result><Info>Successful</Info>"), "Register").getData();
		assertEquals(0, r.getResult());
		assertEquals("", r.getInfo());
	}

	@Test
	public void paddedResultIsRead() {
		// The leading space in " 200" does not stop Result from being read as the number 200.
		SimpleResultInfo r = new ParserSimpleResultInfo(
				xml("Report", "<Result> 200</Result><Info>Successful</Info>"), "Report").getData();
		assertEquals(200, r.getResult());
		assertEquals("Successful", r.getInfo());
	}

	@Test
	public void uploadResultReadsWinnerselection() {
		// Only the tag spelled Winnerselection, with a lower-case s, is read into
		// getWinnerSelection.
		UploadResult r = new ParserUploadResult(xml("Process",
				"<Result>200</Result><Info>Successful</Info><CampaignType>5</CampaignType><Winnerselection>1</Winnerselection>")).getData();
		assertEquals(200, r.getResult());
		assertEquals("1", r.getWinnerSelection());
		// other casing is ignored, leaving the empty default
		r = new ParserUploadResult(xml("Process", "<Result>200</Result><WinnerSelection>1</WinnerSelection>")).getData();
		assertEquals("", r.getWinnerSelection());
	}

	@Test
	public void processJoinReadsVoteTokens() {
		// A successful join carries a participator id, a one-time token and two campaign fields,
		// all read as strings.
		ProcessJoin p = new ParserProcessJoin(xml("Process", "<Result>200</Result><Info>Successful</Info>"
				+ "<Participator_ID>88</Participator_ID><OneTimeToken>t1</OneTimeToken>"
				+ "<CampaignType>2</CampaignType><Winnerselection>1</Winnerselection>")).getData();
		assertEquals(200, p.getResult());
		assertEquals("88", p.getParticipatorId());
		assertEquals("t1", p.getOneTimeToken());
		assertEquals("2", p.getCampaignType());
		assertEquals("1", p.getWinnerSelection());
		// On a failed join, Info and the Error element are both kept next to the 409 code.
		p = new ParserProcessJoin(xml("Process", "<Result>409</Result><Info>You have already joined this contest</Info><Error>dup</Error>")).getData();
		assertEquals(409, p.getResult());
		assertEquals("You have already joined this contest", p.getInfo());
		assertEquals("dup", p.getError());
	}
}
