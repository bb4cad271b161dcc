/*
 * Turns one campaign-detail XML string into a CampaignDetail with Android's path-based SAX
 * listeners. getData first attaches a listener to each expected element path under the namespaced
 * Detail root, then runs a single parse over the whole string and returns the detail. Plain fields
 * are copied as text into the detail, or into the objects returned by its getJa and getEp.
 * Repeating blocks follow one pattern: the start listener puts a fresh object in a field, child
 * text listeners fill that field, and the end listener appends it to a list. Those fields carry
 * state from one callback to the next during the parse.
 */
package com.zentevia.prizle.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import com.zentevia.prizle.POJO.CampaignDetail;
import com.zentevia.prizle.POJO.CampaignDetailDesignContent;
import com.zentevia.prizle.POJO.CampaignDetailEntryUnit;
import com.zentevia.prizle.POJO.CampaignDetailGroupItem;
import com.zentevia.prizle.POJO.CampaignDetailJudgeItem;
import com.zentevia.prizle.POJO.CampaignDetailPrize;
import com.zentevia.prizle.POJO.CampaignDetailSponsorItem;
import com.zentevia.prizle.POJO.CampaignDetailWinnerItem;
import com.zentevia.prizle.POJO.DCInfo;
import com.zentevia.prizle.POJO.QuestionItem;
import com.zentevia.prizle.POJO.QuestionUnit;
import com.zentevia.prizle.POJO.Slider;

import org.xml.sax.Attributes;

/**
 * Parsing happens only in getData. The constructor just stores the input and creates the result
 * object.
 */
public class ParserCampaignDetail {
	/**
	 * The complete XML document is kept as a string and handed whole to Xml.parse.
	 */
	String xml;
	/**
	 * Created once in the constructor, so every getData call writes into and returns this same
	 * instance. A second call overwrites the scalar fields and appends the list items a second
	 * time.
	 */
	CampaignDetail campaignDetail;
	/**
	 * One slot serves both main and consolation prizes. MainItem and ConsolItem are sibling paths
	 * under Prize, so one block always closes before the next opens and the slot is never shared
	 * by two open items.
	 */
	CampaignDetailPrize campaignPrize;
	/**
	 * This and the item fields below are valid only between their element's start and end
	 * callbacks. Child listeners dereference them without a null check, which relies on each child
	 * path lying inside its parent path so the parent's start listener has already run.
	 */
	CampaignDetailGroupItem campaignGroupItem;
	CampaignDetailJudgeItem campaignJudgeItem;
	CampaignDetailSponsorItem campaignSponsorItem;
	CampaignDetailEntryUnit campaignEntryUnit;
	CampaignDetailWinnerItem campaignWinnerItem;

	/**
	 * Set when DesignContent starts and handed to the detail when it ends. Sliders and info items
	 * are appended to it in between, and nesting guarantees it exists by then.
	 */
	CampaignDetailDesignContent campaignDesignContent;
	Slider slider;
	DCInfo dcInfo;
	
	/**
	 * Holds the question being read. questionUnit holds one answer option, which is appended to
	 * the enclosing questionItem when it closes.
	 */
	QuestionItem questionItem;
	QuestionUnit questionUnit;

	public ParserCampaignDetail(String xml) {
		this.xml = xml;
		campaignDetail = new CampaignDetail();
	}

	/**
	 * Builds the listener tree, parses, and returns the detail. Elements are matched by full path
	 * and namespace from the root. An element whose name is registered but that sits at another
	 * depth or in another namespace gets no listener, so its text is dropped without an error.
	 */
	public CampaignDetail getData() {
		/** Handling XML */
		String xmlns = "http://www.contest-app.example/";
		// The document root must be Detail in this namespace. Any other root makes the handler
		// throw, and the catch at the end sets Result to 0.
		RootElement rootElement = new RootElement(xmlns, "Detail");

		Element metaElement = null;
		// metaElement is only a cursor. Each getChild returns the node for that path and a
		// listener is attached to it. The listener stays on the node when the variable moves to
		// the next path.
		metaElement = rootElement.getChild(xmlns, "Announce");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setAnnounce(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "ShareLink");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setShareLink(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "Winnerselection");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setWinnerSelection(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "CampaignType");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Every campaign type value is logged at error level under the tag CampaignType.
				Log.e("CampaignType", "CampaignType=" + body);
				campaignDetail.setCampaignType(body);
			}
		});
		metaElement = rootElement.getChild(xmlns, "CampaignName");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setCampaignName(body);
				// The same text is copied into the getJa object, because the JoinArea section
				// registers no CampaignName listener of its own.
				campaignDetail.getJa().setCampaignName(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "CampaignCreator");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setCampaignCreator(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "ImageFullSize");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setImageFullSize(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "CampaignDesc");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setCampaignDesc(body);
			}
		});

		Element prizeSectionElement = rootElement.getChild(xmlns, "Prize");
		// A new prize is created at each MainItem start, so every list entry is a separate object.
		// Reusing one instance would leave every entry holding the last block's values.
		metaElement = prizeSectionElement.getChild(xmlns, "MainItem");
		metaElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				campaignPrize = new CampaignDetailPrize();
			}
		});

		metaElement = prizeSectionElement.getChild(xmlns, "MainItem").getChild(
				xmlns, "prizename");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignPrize.setPrizeName(body);
			}
		});
		metaElement = prizeSectionElement.getChild(xmlns, "MainItem").getChild(
				xmlns, "prizecontent");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignPrize.setPrizeContent(body);
			}
		});
		metaElement = prizeSectionElement.getChild(xmlns, "MainItem").getChild(
				xmlns, "prizecontent_des");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignPrize.setPrizeContentDes(body);
			}
		});
		// getChild with a name already used returns the same node, so this end listener sits on
		// the element that has the start listener above. Two MainItem blocks give two entries in
		// arrPrizeMain, in document order.
		metaElement = prizeSectionElement.getChild(xmlns, "MainItem");
		metaElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				campaignDetail.getArrPrizeMain().add(campaignPrize);
			}
		});

		Element prizeConsolSectionElement = prizeSectionElement.getChild(xmlns,
				"ConsolItem");
		// Consolation prizes reuse campaignPrize and the same three child names, but they are
		// appended to a separate list.
		metaElement = prizeSectionElement.getChild(xmlns, "ConsolItem");
		metaElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				campaignPrize = new CampaignDetailPrize();
			}
		});

		metaElement = prizeConsolSectionElement.getChild(xmlns, "prizename");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignPrize.setPrizeName(body);
			}
		});
		metaElement = prizeConsolSectionElement
				.getChild(xmlns, "prizecontent");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignPrize.setPrizeContent(body);
			}
		});
		metaElement = prizeConsolSectionElement.getChild(xmlns,
				"prizecontent_des");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignPrize.setPrizeContentDes(body);
			}
		});
		metaElement = prizeSectionElement.getChild(xmlns, "ConsolItem");
		metaElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				campaignDetail.getArrPrizeConsol().add(campaignPrize);
			}
		});

		// MiniEntry is a direct child of the root and is stored as raw text.
		metaElement = rootElement.getChild(xmlns, "MiniEntry");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setMiniEntry(body);
			}
		});

		// Each Milestone/GroupItem block becomes one group entry holding its group and group_prize
		// text.
		Element groupSectionElement = rootElement.getChild(xmlns, "Milestone");
		Element groupItemSectionElement = groupSectionElement.getChild(xmlns,
				"GroupItem");
		groupItemSectionElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				campaignGroupItem = new CampaignDetailGroupItem();
			}
		});
		metaElement = groupItemSectionElement.getChild(xmlns, "group");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignGroupItem.setGroup(body);
			}
		});
		metaElement = groupItemSectionElement.getChild(xmlns, "group_prize");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignGroupItem.setGroupPrize(body);
			}
		});
		groupItemSectionElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				campaignDetail.getArrGroup().add(campaignGroupItem);
			}
		});

		// Judges follow the same start, fill and append pattern. A judge_name placed outside a
		// JudgeItem does not match any path and is lost.
		Element judgeSectionElement = rootElement.getChild(xmlns, "Judger");
		Element judgeItemSectionElement = judgeSectionElement.getChild(xmlns,
				"JudgeItem");
		judgeItemSectionElement
				.setStartElementListener(new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						campaignJudgeItem = new CampaignDetailJudgeItem();
					}
				});
		metaElement = judgeItemSectionElement.getChild(xmlns, "judge_name");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignJudgeItem.setJudgeName(body);
			}
		});
		metaElement = judgeItemSectionElement.getChild(xmlns, "judge_bio");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignJudgeItem.setJudgeBio(body);
			}
		});
		metaElement = judgeItemSectionElement.getChild(xmlns, "judge_link");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignJudgeItem.setJudgeLink(body);
			}
		});
		judgeItemSectionElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				campaignDetail.getArrJudge().add(campaignJudgeItem);
			}
		});

		// Each SponsorItem carries name, description, link and banner text. All four are stored
		// untrimmed.
		Element sponsorSectionElement = rootElement
				.getChild(xmlns, "Sponsor");
		Element sponsorItemSectionElement = sponsorSectionElement.getChild(xmlns,
				"SponsorItem");
		sponsorItemSectionElement
				.setStartElementListener(new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						campaignSponsorItem = new CampaignDetailSponsorItem();
					}
				});
		metaElement = sponsorItemSectionElement.getChild(xmlns, "sponsor_name");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignSponsorItem.setSponsorName(body);
			}
		});
		metaElement = sponsorItemSectionElement.getChild(xmlns, "sponsor_desc");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignSponsorItem.setSponsorDes(body);
			}
		});
		metaElement = sponsorItemSectionElement.getChild(xmlns, "sponsor_link");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignSponsorItem.setSponsorLink(body);
			}
		});
		metaElement = sponsorItemSectionElement
				.getChild(xmlns, "sponsor_banner");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignSponsorItem.setSponsorBanner(body);
			}
		});
		sponsorItemSectionElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				campaignDetail.getArrSponsor().add(campaignSponsorItem);
			}
		});
		//EntryArea
		Element entryAreaSectionElement = null;
		// EntryArea holds a single entry text, stored on the detail, and any number of EntryUnit
		// blocks, collected in arrEntry.
		entryAreaSectionElement = rootElement.getChild(xmlns, "EntryArea");
		metaElement = entryAreaSectionElement.getChild(xmlns, "entry");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignDetail.setEntry(body);
				
			}
		});
		
		//EntryUnit
		Element entryUnitSectionElement = entryAreaSectionElement.getChild(xmlns, "EntryUnit");
		entryUnitSectionElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				campaignEntryUnit = new CampaignDetailEntryUnit();
			}
		});
		metaElement = entryUnitSectionElement.getChild(xmlns, "entry_name");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignEntryUnit.setEntryName(body);
			}
		});
		metaElement = entryUnitSectionElement.getChild(xmlns, "entry_brief");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignEntryUnit.setEntryBrief(body);
			}
		});
		metaElement = entryUnitSectionElement.getChild(xmlns, "entry_content");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignEntryUnit.setEntryContent(body);
			}
		});
		metaElement = entryUnitSectionElement.getChild(xmlns, "entry_desc");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignEntryUnit.setEntryDes(body);
			}
		});
		// The winner text belongs to the EntryUnit that contains it, not to the detail.
		metaElement = entryUnitSectionElement.getChild(xmlns, "winner");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignEntryUnit.setEntryWinner(body);
			}
		});
		// Each unit is appended only when its EntryUnit closes, so a parse failure inside a unit
		// leaves that unit out of arrEntry.
		entryUnitSectionElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				campaignDetail.getArrEntry().add(campaignEntryUnit);
			}
		});

		metaElement = rootElement.getChild(xmlns, "Participants");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setParticipants(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "Daysleft");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				// Of the string fields, only Daysleft is trimmed. The others keep any surrounding
				// spaces and line breaks from the XML.
				campaignDetail.setDaysLeft(body.trim());
			}
		});

		metaElement = rootElement.getChild(xmlns, "Status");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignDetail.setStatus(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "Value");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setValue(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "Category");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setCategory(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "Rule");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setRule(body);
			}
		});
		
		//JoinArea
		Element joinAreaSectionElement = rootElement.getChild(xmlns, "JoinArea");
		// QuestionItem is reached through JoinArea and QuestionArea. getChild on JoinArea returns
		// the node already held in joinAreaSectionElement, so both chains build on the same tree.
		// QuestionArea gets no listener of its own and only leads to QuestionItem.
		Element questionItemSectionElement = rootElement.getChild(xmlns, "JoinArea").getChild(xmlns, "QuestionArea").getChild(xmlns, "QuestionItem");
		joinAreaSectionElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				
			}
		});
		
		// The JoinArea fields are written into the object from getJa, not onto the detail itself.
		metaElement = joinAreaSectionElement.getChild(xmlns, "ImportantRule");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignDetail.getJa().setImportantRule(body);
			}
		});
		
		metaElement = joinAreaSectionElement.getChild(xmlns, "CampaignID");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignDetail.getJa().setCampaignId(body);
			}
		});
		
		metaElement = joinAreaSectionElement.getChild(xmlns, "Ref");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignDetail.getJa().setRef(body);
			}
		});
		
		metaElement = joinAreaSectionElement.getChild(xmlns, "To");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				campaignDetail.getJa().setTo(body);
			}
		});
		
		
		
		
		//QuestionItem
		
		questionItemSectionElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				
				// A new QuestionItem is created before its text fields and QuestionUnit children
				// arrive, so each question keeps its own answer list.
				questionItem = new QuestionItem();
			}
		});
		metaElement = questionItemSectionElement.getChild(xmlns, "question");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				questionItem.setQuestion(body);
			}
		});
		metaElement = questionItemSectionElement.getChild(xmlns, "question_id");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				questionItem.setQuestionId(body);
			}
		});
		//question_compulsorymark
		metaElement = questionItemSectionElement.getChild(xmlns, "question_compulsorymark");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				questionItem.setQuestion_compulsorymark(body);
			}
		});
		
		//fbpagelink
		metaElement = questionItemSectionElement.getChild(xmlns, "fbpagelink");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				questionItem.setFbpagelink(body);
			}
		});
		
		//question_type_value
		metaElement = questionItemSectionElement.getChild(xmlns, "question_type_value");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				questionItem.setQuestionTypeValue(body);
			}
		});
		
		//QuestionUnits
		Element questionUnitSectionElement = questionItemSectionElement.getChild(xmlns, "QuestionUnit");
		// QuestionUnit sits inside QuestionItem, so questionItem is already set when a unit's end
		// listener appends to it.
		questionUnitSectionElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				
				questionUnit = new QuestionUnit();
			}
		});
		metaElement = questionUnitSectionElement.getChild(xmlns, "question_answer_value");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				questionUnit.setValue(body);
			}
		});
		metaElement = questionUnitSectionElement.getChild(xmlns, "question_answer");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				
				questionUnit.setAnswer(body);
			}
		});
		questionUnitSectionElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				// The unit's end fires before the end of its enclosing item, so every unit is
				// attached while its question is still current.
				questionItem.getArrQU().add(questionUnit);
			}
		});
		questionItemSectionElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				// A question enters arrQI only when its QuestionItem closes. A failure partway
				// through a question leaves it out, while earlier questions stay in the list.
				campaignDetail.getJa().getArrQI().add(questionItem);
			}
		});
		
		
		metaElement = rootElement.getChild(xmlns, "Result");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Once trimmed, parseInt accepts only an optional sign and digits within int range:
				// " 1" gives 1, while an empty body or "3000000000" throws NumberFormatException. The
				// throw ends the whole parse, so elements after Result stay unset.
				campaignDetail.setResult(Integer.parseInt(body.trim()));
			}
		});

		// This is the root-level Info, stored as text. The Info under DesignContent is a different
		// path with its own item listeners, so the two never collide.
		metaElement = rootElement.getChild(xmlns, "Info");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setInfo(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "EntryBonus");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setEntryBonus(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "EssayEntryTitle");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setEssayEntryTitle(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "Hashtag");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setHashTag(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "Getinsid");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setInsId(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "Insnote");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setInsNote(body);
			}
		});

		metaElement = rootElement.getChild(xmlns, "EntryPostFlag");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.setEntryPostFlag(body);
			}
		});

		// EntryPost
		Element entryPostSectionElement = rootElement.getChild(xmlns, "EntryPost");
		// EntryPost children are written into the object from getEp. The text listeners sit on
		// EntryPostContent and EntryLaw themselves, not on EntryPost.
		Element entryPostContentSectionElement = entryPostSectionElement.getChild(xmlns, "EntryPostContent");
		entryPostContentSectionElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.getEp().setEntryPostContent(body);
			}
		});

		Element entryLawSectionElement = entryPostSectionElement.getChild(xmlns, "EntryLaw");
		entryLawSectionElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				campaignDetail.getEp().setEntryLaw(body);
			}
		});

		// DesignContent
		Element dcSectionElement = rootElement.getChild(xmlns, "DesignContent");

		// If DesignContent is absent, setDc is never called and dc keeps whatever CampaignDetail
		// holds by default.
		dcSectionElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				campaignDesignContent = new CampaignDetailDesignContent();
			}
		});
		Element slidersSectionElement = dcSectionElement.getChild(xmlns,
				"Slider");
		// Each slideroption creates one Slider with max and min text and an integer level.
		metaElement = slidersSectionElement.getChild(xmlns, "slideroption");
		metaElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				slider = new Slider();
			}
		});
		metaElement = slidersSectionElement.getChild(xmlns, "slideroption").getChild(xmlns, "description-max");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				slider.setMax(body);
			}
		});
		metaElement = slidersSectionElement.getChild(xmlns, "slideroption").getChild(xmlns, "description-min");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				slider.setMin(body);
			}
		});

		metaElement = slidersSectionElement.getChild(xmlns, "slideroption")
				.getChild(xmlns, "level");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// The same trim and parseInt rule applies: a level that is not an integer stops the
				// parse, and the open slider is never added.
				slider.setValue(Integer.parseInt(body.trim()));
			}
		});

		// Each slider is appended to the design content that is currently open, in document order.
		slidersSectionElement.getChild(xmlns, "slideroption")
				.setEndElementListener(new EndElementListener() {
					@Override
					public void end() {
						campaignDesignContent.getSliders().add(slider);
					}
				});

		Element infoSectionElement = dcSectionElement.getChild(xmlns, "Info");
		metaElement = infoSectionElement.getChild(xmlns, "item");
		// Each DesignContent/Info/item becomes one DCInfo with title and value text.
		metaElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				dcInfo = new DCInfo();
			}
		});

		metaElement = infoSectionElement.getChild(xmlns, "item").getChild(xmlns,
				"title");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				dcInfo.setTitle(body);
			}
		});
		metaElement = infoSectionElement.getChild(xmlns, "item").getChild(xmlns,
				"value");
		metaElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				dcInfo.setValue(body);
			}
		});

		infoSectionElement.getChild(xmlns, "item").setEndElementListener(
				new EndElementListener() {
					@Override
					public void end() {
						campaignDesignContent.getInfos().add(dcInfo);
					}
				});

		// The design content is attached only when DesignContent closes. A failure inside it
		// leaves dc unset, even if sliders or items were already read.
		dcSectionElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				campaignDetail.setDc(campaignDesignContent);
			}
		});

		// Every failure is caught here: malformed XML, a wrong root, or an exception from a
		// listener. The caller gets the detail with whatever was set before the failure, and
		// Result 0 marks it as failed.
		try {
			// Xml.parse with a String runs synchronously, so every listener has run on the calling
			// thread before this returns or throws.
			Xml.parse(this.xml, rootElement.getContentHandler());
		} catch (Exception e) {
			// Result 0 replaces any value read earlier, so a document that gave Result 1 and then
			// failed still returns 0.
			campaignDetail.setResult(0);
		}

		// This is the same instance held in the field, filled completely or up to the point of
		// failure.
		return campaignDetail;
	}

}
