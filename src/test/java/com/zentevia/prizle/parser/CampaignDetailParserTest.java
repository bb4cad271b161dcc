/*
 * Tests the campaign detail parser against one large reply that fills every section it reads.
 * Those sections are the top-level fields, main and consolation prizes, entries, the join area
 * with its questions and answer choices, and the design content sliders and info rows. doc places
 * the same body under a chosen namespace. One namespace is read fully, and another, the one the
 * other parsers use, yields nothing. A third test breaks a value late in the document to show how
 * a partial parse is reported.
 */
package com.zentevia.prizle.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zentevia.prizle.POJO.CampaignDetail;
import com.zentevia.prizle.POJO.JoinArea;
import com.zentevia.prizle.POJO.QuestionItem;

/**
 * The Detail reply, which alone uses its own namespace.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignDetailParserTest {

	/**
	 * Daysleft is padded with spaces to check trimming. The entry count of 2 matches the two
	 * EntryUnits. The second QuestionItem has no QuestionUnit, and level is the last numeric
	 * value, placed after every other section.
	 */
	static final String BODY = "<Result>200</Result><Info>Successful</Info><CampaignName>Logo Hunt</CampaignName>"
			+ "<Status>LIVE</Status><Daysleft> 4 </Daysleft><CampaignType>2</CampaignType><Winnerselection>1</Winnerselection>"
			+ "<Prize><MainItem><prizename>first</prizename><prizecontent>car</prizecontent><prizecontent_des>red</prizecontent_des></MainItem>"
			+ "<MainItem><prizename>second</prizename><prizecontent>bike</prizecontent></MainItem>"
			+ "<ConsolItem><prizename>consol</prizename><prizecontent>cap</prizecontent></ConsolItem></Prize>"
			+ "<EntryArea><entry>2</entry>"
			+ "<EntryUnit><entry_name>Ann</entry_name><entry_brief>b1</entry_brief><entry_content>essay 1</entry_content>"
			+ "<entry_desc>d1</entry_desc><winner>1</winner></EntryUnit>"
			+ "<EntryUnit><entry_name>Bob</entry_name><entry_content>essay 2</entry_content><winner>0</winner></EntryUnit></EntryArea>"
			+ "<JoinArea><ImportantRule>Be nice</ImportantRule><CampaignID>42</CampaignID><Ref>r</Ref><To>t</To>"
			+ "<QuestionArea><QuestionItem><question>Colour?</question><question_id>q1</question_id>"
			+ "<question_compulsorymark>1</question_compulsorymark><question_type_value>radio</question_type_value>"
			+ "<QuestionUnit><question_answer_value>r</question_answer_value><question_answer>Red</question_answer></QuestionUnit>"
			+ "<QuestionUnit><question_answer_value>b</question_answer_value><question_answer>Blue</question_answer></QuestionUnit>"
			+ "</QuestionItem><QuestionItem><question>Why?</question><question_id>q2</question_id></QuestionItem></QuestionArea></JoinArea>"
			+ "<DesignContent><Slider><slideroption><description-max>Bold</description-max><description-min>Calm</description-min>"
			+ "<level>7</level></slideroption></Slider><Info><item><title>Size</title><value>A4</value></item></Info></DesignContent>";

	/**
	 * Only the namespace varies, so the same body can be read under the detail namespace and under
	 * the one the other parsers use.
	 */
	static String doc(String ns) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Detail xmlns=\"" + ns + "\">" + BODY + "</Detail>";
	}

	@Test
	public void readsTheDetailScreenData() {
		CampaignDetail cd = new ParserCampaignDetail(doc("http://www.contest-app.example/")).getData();
		assertEquals(200, cd.getResult());
		assertEquals("Successful", cd.getInfo());
		// The padded " 4 " comes back trimmed to "4".
		assertEquals("4", cd.getDaysLeft());
		assertEquals("2", cd.getCampaignType());
		// MainItem and ConsolItem entries go into separate lists, so the single ConsolItem does
		// not raise the main count above 2.
		assertEquals(2, cd.getArrPrizeMain().size());
		assertEquals("second", cd.getArrPrizeMain().get(1).getPrizeName());
		assertEquals("car", cd.getArrPrizeMain().get(0).getPrizeContent());
		assertEquals("cap", cd.getArrPrizeConsol().get(0).getPrizeContent());
		// The entry count is read as text from the entry element, separately from the list built
		// out of the EntryUnits.
		assertEquals("2", cd.getEntry());
		assertEquals(2, cd.getArrEntry().size());
		assertEquals("1", cd.getArrEntry().get(0).getEntryWinner());
		assertEquals("b1", cd.getArrEntry().get(0).getEntryBrief());
		assertEquals("d1", cd.getArrEntry().get(0).getEntryDes());
		assertEquals("Bob", cd.getArrEntry().get(1).getEntryName());
		assertEquals("essay 2", cd.getArrEntry().get(1).getEntryContent());
		// level is the only value here parsed to an int. "7" becomes 7.
		assertEquals(7, cd.getDc().getSliders().get(0).getValue());
		assertEquals("Bold", cd.getDc().getSliders().get(0).getMax());
		assertEquals("Calm", cd.getDc().getSliders().get(0).getMin());
		assertEquals("Size", cd.getDc().getInfos().get(0).getTitle());
		assertEquals("A4", cd.getDc().getInfos().get(0).getValue());
	}

	@Test
	public void joinAreaCarriesNameAndQuestionsInOrder() {
		JoinArea ja = new ParserCampaignDetail(doc("http://www.contest-app.example/")).getData().getJa();
		// The campaign name comes from the top-level CampaignName element, yet the JoinArea object
		// exposes it.
		assertEquals("Logo Hunt", ja.getCampaignName());
		assertEquals("42", ja.getCampaignId());
		assertEquals("Be nice", ja.getImportantRule());
		assertEquals(2, ja.getArrQI().size());
		QuestionItem q = ja.getArrQI().get(0);
		assertEquals("q1", q.getQuestionId());
		assertEquals("radio", q.getQuestionTypeValue());
		assertEquals(2, q.getArrQU().size());
		assertEquals("Blue", q.getArrQU().get(1).getAnswer());
		assertEquals("b", q.getArrQU().get(1).getValue());
		// A question with no QuestionUnit gives an empty answer list, not null.
		assertEquals(0, ja.getArrQI().get(1).getArrQU().size());
	}

	@Test
	public void aParseThatStopsPartWayIsNotASuccess() {
		// "high" cannot be read as a number, so parsing fails at the very end, after CampaignName
		// and Result have been read.
		String bad = doc("http://www.contest-app.example/").replace("<level>7</level>", "<level>high</level>");
		CampaignDetail cd = new ParserCampaignDetail(bad).getData();
		assertEquals("Logo Hunt", cd.getCampaignName());
		// Result is 0 even though a Result of 200 appeared earlier. A success code is only
		// reported when parsing runs to the end, while fields read before the failure are kept.
		assertEquals(0, cd.getResult());
	}

	@Test
	public void otherParsersNamespaceReadsNothing() {
		// Under the other namespace nothing matches. Result stays 0 and the name stays null, but
		// the lists and the JoinArea still exist and are empty.
		CampaignDetail cd = new ParserCampaignDetail(doc("http://www.prizle.com/")).getData();
		assertEquals(0, cd.getResult());
		assertNull(cd.getCampaignName());
		assertEquals(0, cd.getArrPrizeMain().size());
		assertEquals(0, cd.getJa().getArrQI().size());
	}
}
