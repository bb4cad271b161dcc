/*
 * Tests the parsers behind the profile, history and mailbox screens, and the vote list, by feeding
 * each one a hand-built XML reply and checking the object its getData returns. Every reply is
 * built by doc, so all four parsers read the same default namespace. The reply holds a Result code
 * and Info text, then either flat fields or repeated Item elements under a wrapper element. The
 * tests check field mapping, the order of list items, and what absent elements turn into.
 */
package com.zentevia.prizle.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zentevia.prizle.POJO.History;
import com.zentevia.prizle.POJO.HistoryItem;
import com.zentevia.prizle.POJO.MailBox;
import com.zentevia.prizle.POJO.Profile;
import com.zentevia.prizle.POJO.Vote;
import com.zentevia.prizle.POJO.VoteObject;

/**
 * Account screens' replies (profile, history, mailbox) and the vote list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountParsersTest {

	/**
	 * Wraps the body in an XML declaration and the given root element, with the one default
	 * namespace these parsers are fed. A wrong namespace would make a parser read nothing.
	 */
	static String doc(String root, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + " xmlns=\"http://www.prizle.com/\">"
				+ body + "</" + root + ">";
	}

	@Test
	public void profileReadsFlatFields() {
		// Each child element maps to one getter. Nationality is supplied but not checked, and Info
		// is only checked in the rejected case.
		Profile p = new ParserProfile(doc("Profile", "<Result>200</Result><Info>Successful</Info>"
				+ "<ProfileImage>http://img/a.jpg</ProfileImage><FirstName>Ann</FirstName><LastName>Lee</LastName>"
				+ "<ContactNumber>555</ContactNumber><DOB>1990-2-3</DOB><JobTitle>Dev</JobTitle>"
				+ "<Nationality>x</Nationality><Email>a@b.c</Email><Blog>blog</Blog>")).getData();
		assertEquals(200, p.getResult());
		assertEquals("http://img/a.jpg", p.getImage());
		assertEquals("Ann", p.getFirstName());
		assertEquals("Lee", p.getLastName());
		assertEquals("555", p.getContactNumber());
		assertEquals("1990-2-3", p.getDob());
		assertEquals("Dev", p.getJobTitle());
		assertEquals("a@b.c", p.getEmail());
		assertEquals("blog", p.getBlog());
	}

	@Test
	public void rejectedProfileKeepsInfoAndEmptyFields() {
		// Only Result and Info are present, so the test pins down that missing profile fields read
		// back as empty strings, not null.
		Profile p = new ParserProfile(doc("Profile", "<Result>401</Result><Info>Invalid token</Info>")).getData();
		assertEquals(401, p.getResult());
		assertEquals("Invalid token", p.getInfo());
		assertEquals("", p.getDob());
		assertEquals("", p.getFirstName());
		assertEquals("", p.getEmail());
	}

	@Test
	public void historyListsItemsUnderHistoryUnit() {
		// Items sit inside HistoryUnit. The second Item carries only name and status, so an item
		// with missing fields must still be added to the list.
		History h = new ParserHistory(doc("History", "<Result>200</Result><Info>Successful</Info><HistoryUnit>"
				+ "<Item><name>Logo Hunt</name><campaignID>42</campaignID><imagelink>i</imagelink><status>Current</status>"
				+ "<type>essay</type><enddate>2030-1-1</enddate><joindate>2029-1-1</joindate><signup>12</signup>"
				+ "<winnerstatus>-</winnerstatus></Item>"
				+ "<Item><name>Old</name><status>Past</status></Item></HistoryUnit>")).getData();
		assertEquals(200, h.getResult());
		assertEquals("Successful", h.getInfo());
		assertEquals(2, h.getArrListHistory().size());
		HistoryItem first = h.getArrListHistory().get(0);
		assertEquals("Logo Hunt", first.getName());
		assertEquals("42", first.getCampaignId());
		assertEquals("Current", first.getStatus());
		assertEquals("essay", first.getType());
		assertEquals("2030-1-1", first.getEndDate());
		assertEquals("2029-1-1", first.getJoinDate());
		assertEquals("12", first.getSignup());
		assertEquals("-", first.getWinnerstatus());
		// Reading "Past" from index 1 shows that items keep their document order.
		assertEquals("Past", h.getArrListHistory().get(1).getStatus());
	}

	@Test
	public void mailBoxListsMessagesUnderContent() {
		// The root is MessageList and the items sit under Content. Lower-case tags map to
		// differently named getters, for example receivedate to getReceivedDate and message to
		// getMessageContent.
		MailBox m = new ParserMailBox(doc("MessageList", "<Result>200</Result><Info>Successful</Info><Content>"
				+ "<Item><receivedate>d1</receivedate><opendate>o</opendate><messagetitle>Hi</messagetitle>"
				+ "<message>Welcome</message><readmark>0</readmark></Item>"
				+ "<Item><messagetitle>Won</messagetitle></Item></Content>")).getData();
		assertEquals(2, m.getArrListMail().size());
		assertEquals("d1", m.getArrListMail().get(0).getReceivedDate());
		assertEquals("Hi", m.getArrListMail().get(0).getMessageTitle());
		assertEquals("Welcome", m.getArrListMail().get(0).getMessageContent());
		assertEquals("Won", m.getArrListMail().get(1).getMessageTitle());
	}

	@Test
	public void voteListsWorksUnderContent() {
		// The Type element is present but not checked. The second Item has only workid, which
		// still yields a list entry.
		Vote v = new ParserVote(doc("Vote", "<Result>200</Result><Info>Successful</Info><Type>2</Type><Content>"
				+ "<Item><workid>5</workid><title>T1</title><description>D1</description><work>essay</work>"
				+ "<work_preview>p.jpg</work_preview></Item><Item><workid>6</workid></Item></Content>")).getData();
		assertEquals(2, v.getArrObj().size());
		VoteObject first = v.getArrObj().get(0);
		assertEquals("5", first.getWorkId());
		assertEquals("T1", first.getTitle());
		assertEquals("D1", first.getDescription());
		assertEquals("essay", first.getWork());
		assertEquals("p.jpg", first.getWorkPreview());
		assertEquals("6", v.getArrObj().get(1).getWorkId());
	}
}
