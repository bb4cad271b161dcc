/*
 * Builds and submits a campaign entry form. onActivityCreated reads the join area and campaign
 * detail from Config, parsing them when they are absent. It then lays out fixed name and email
 * fields, a block for the campaign type and one widget per question, recording each widget in
 * arrHolder. Tapping join runs doJoin, which calls isValidate to check the answers and fill both
 * the name/value list and the multipart entity. It then posts to Config.URI_ENTRY either the
 * multipart body with a JPEG, for photo types, or the plain list, for all other types. A 200 reply
 * is stored in Config.entryData and either asks the host activity to open the next screen or shows
 * a thank-you dialog.
 */
package com.zentevia.prizle.campaigndetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.prizle.POJO.CampaignDetail;
import com.zentevia.prizle.POJO.EntryData;
import com.zentevia.prizle.POJO.EntryPost;
import com.zentevia.prizle.POJO.JoinArea;
import com.zentevia.prizle.POJO.ProcessJoin;
import com.zentevia.prizle.POJO.Profile;
import com.zentevia.prizle.POJO.QuestionUnit;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.AsyncHttpPost.OnSuccessListener;
import com.zentevia.prizle.global.AsyncHttpPostImage;
import com.zentevia.prizle.global.AsyncHttpPostImage.OnPostImageSuccessListener;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.global.MyImageGetter;
import com.zentevia.prizle.global.MyTagHandler;
import com.zentevia.prizle.global.OnBackKeyListener;
import com.zentevia.prizle.global.WebActivity;
import com.zentevia.prizle.landing.LandingActivity;
import com.zentevia.prizle.parser.ParserCampaignDetail;
import com.zentevia.prizle.parser.ParserProcessJoin;
import com.zentevia.prizle.parser.ParserProfile;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * The inherited inflater, dialog and post are used throughout. Views are bound in onCreateView and
 * the form is built in onActivityCreated, so the create helpers must not run before questionArea
 * is set.
 */
@SuppressLint({"CutPasteId", "InflateParams"})
public class EntryFormFragment extends MyFragment implements OnClickListener {
	Profile p;
	TextView txtTitle, txtRule, txtEssayLabel, txtEntryLink, txtEntryContent;
	EditText email1, email2, email3, txtName, txtDesc, instagramID;
	LinearLayout questionArea, content, entryContent, ticktnc, entry_form,
			entry_post;
	Button btnBack, btnJoin;
	ImageView img;
	EntryPost ep;
	JoinArea ja;
	CheckBox cb1;
	// Holds one entry per answer field in display order. Index 0 is always full name and index 1
	// is always email, and getProfileData and the logged-out branch rely on that order.
	ArrayList<QuestionHolder> arrHolder;
	InputMethodManager imm;
	// entityImage carries the same answers as entity, but as multipart parts for photo campaigns,
	// while entity is the name/value list for the plain post. isValidate resets both at the start
	// of each call.
	MultipartEntity entityImage;
	List<NameValuePair> entity = new ArrayList<NameValuePair>();
	AsyncHttpPostImage postImage;
	OnEntryClickListener entryListener;
	OnBackKeyListener backListener;
	// Holds the non-empty video links gathered by getVideoUrls; it is rebuilt on each validation
	// and sent as totalarray[i].
	ArrayList<String> totalArrays = new ArrayList<String>();
	// Request code that onActivityResult matches to recognise the result of the picture chooser.
	private static final int SELECT_PICTURE = 1;

	private String selectedImagePath;
	private String filemanagerstring;
	// Set to true only when the chosen file decoded to a bitmap. Photo campaigns cannot pass
	// isValidate until it is true.
	boolean isClickImage = false;

	// Host callback used after a successful entry whose winner selection is "1". It receives the
	// campaign type from the server reply, parsed as an int.
	public interface OnEntryClickListener {
		public void onEntryClick(int campaignType);
	}

	public EntryFormFragment() {
		System.out.println("ENTRY FORM CONSTRUCTOR");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("ENTRY FORM ON CREATE");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both callbacks come from the host activity. Attaching to an activity that lacks either
		// interface throws ClassCastException at once.
		if (!(activity instanceof OnEntryClickListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnEntryClickListener");
		}
		entryListener = (OnEntryClickListener) activity;

		if (!(activity instanceof OnBackKeyListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implement BackKeyListener");
		}
		backListener = (OnBackKeyListener) activity;
	}

	// Adds a labelled single-line row to questionArea and returns only its inner txtValue view.
	// The caller stores that view in a QuestionHolder, and isValidate later casts it to EditText.
	@SuppressLint("InflateParams")
	private View createTextBox(String q) {
		View v = inflater.inflate(R.layout.text, null);

		TextView tag = (TextView) v.findViewById(R.id.txtTag);
		tag.setText(q);

		questionArea.addView(v);
		return v.findViewById(R.id.txtValue);
	}

	// Lucky-draw campaigns get three optional email fields, and doJoin sends only the non-empty
	// ones. The label appends the entry bonus text from Config.CD.
	@SuppressLint("InflateParams")
	private void createLuckyDraw() {
		View v = inflater.inflate(R.layout.entry_luckydraw, null);
		questionArea.addView(v);

		email1 = (EditText) v.findViewById(R.id.email1);
		email2 = (EditText) v.findViewById(R.id.email2);
		email3 = (EditText) v.findViewById(R.id.email3);

		TextView txtInvitationLabel = (TextView) v
				.findViewById(R.id.txtInvitationLabel);
		txtInvitationLabel.setText("Invite Friends By Email:\n"
				+ Config.CD.getEntryBonus());
	}

	// Essay block. isValidate requires txtDesc, which holds the essay body, to be non-empty, and
	// doJoin sends it as essayupload.
	@SuppressLint("InflateParams")
	private void createEssay() {
		View v = inflater.inflate(R.layout.entry_essay_field, null);
		questionArea.addView(v);

		txtName = (EditText) v.findViewById(R.id.txtName);
		txtDesc = (EditText) v.findViewById(R.id.txtDesc);
		txtEssayLabel = (TextView) v.findViewById(R.id.txtEssayLabel);

		txtEssayLabel.setText(Config.CD.getEssayEntryTitle() + "");
	}

	// Photo block shared by types 5, 8, 9, 10 and 11. Tapping img goes through onClick to
	// openGallery, and the image img ends up showing is what doJoin compresses and uploads.
	@SuppressLint("InflateParams")
	private void createPhoto() {
		View v = inflater.inflate(R.layout.entry_photo_field, null);
		questionArea.addView(v);

		img = (ImageView) v.findViewById(R.id.img);
		txtName = (EditText) v.findViewById(R.id.txtName);
		txtDesc = (EditText) v.findViewById(R.id.txtDesc);

		img.setOnClickListener(this);
	}

	// Video block. Only content is kept, and getVideoUrls walks its children at validation time.
	private void createVideo() {
		View v = inflater.inflate(R.layout.entry_video_field, null);
		questionArea.addView(v);

		content = (LinearLayout) v.findViewById(R.id.content);

	}

	// Instagram block showing the campaign hashtag and note. The insid view opens WebActivity, and
	// instagramID is checked in isValidate and sent as instagramusername.
	private void createInstagram() {
		View v = inflater.inflate(R.layout.entry_instagram_field, null);
		TextView hashtag = (TextView) v.findViewById(R.id.hashtag);
		TextView insnote = (TextView) v.findViewById(R.id.insnote);

		hashtag.setText(Config.CD.getHashTag());
		insnote.setText(Config.CD.getInsNote());

		instagramID = (EditText) v.findViewById(R.id.instagramID);

		v.findViewById(R.id.insid).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), WebActivity.class));
			}
		});

		questionArea.addView(v);
	}

	// Collects every non-empty link typed into content and hides the keyboard for each field. A
	// row counts when it is a LinearLayout whose first child is an EditText, or whose first child
	// is a LinearLayout holding the EditText first; children that are not LinearLayouts are
	// skipped. Example: two rows, one filled and one empty, leave totalArrays with a single entry.
	@SuppressLint("InflateParams")
	private void getVideoUrls() {
		totalArrays.clear();
		for (int i = 0; i < content.getChildCount(); i++) {

			View v = content.getChildAt(i);
			Log.i("ViewName", v.getClass().getName());
			if (v instanceof LinearLayout) {
				System.out.println("LL");
				LinearLayout ll = (LinearLayout) v;

				View v2 = ll.getChildAt(0);
				if (v2 instanceof EditText) {
					EditText et = (EditText) v2;

					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

					if (et.getText().toString().length() > 0) {
						totalArrays.add(new String(et.getText().toString()));
					}
				} else {
					LinearLayout ll2 = (LinearLayout) ll.getChildAt(0);
					EditText et = (EditText) ll2.getChildAt(0);

					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

					if (et.getText().toString().length() > 0) {
						totalArrays.add(new String(et.getText().toString()));
					}
				}
			}
		}
	}

	// Works like createTextBox but uses the multi-line layout; the returned view is also read as
	// an EditText.
	private View createTextArea(String q) {
		View v = inflater.inflate(R.layout.text_area, null);

		TextView tag = (TextView) v.findViewById(R.id.txtTag);
		tag.setText(q);

		questionArea.addView(v);
		return v.findViewById(R.id.txtValue);
	}

	// btnBack is shown only on tablets; on other devices it keeps the visibility set by the
	// layout.
	private void showTabletComponent() {
		if (isTablet()) {
			btnBack.setVisibility(View.VISIBLE);
		}
	}

	// Checks each holder in order and stops at the first failing question with a toast. For each
	// passing question typed by the server it adds <id>_type, <id>_answer and questionlist_id[j]
	// to both entity and entityImage. j counts only the answers actually added, so a skipped empty
	// date leaves no gap in the numbering. On any failure it returns false and hides the progress
	// dialog that doJoin showed.
	private boolean isValidate() {
		boolean flag = true;

		// Starting both collections afresh means repeated join taps rebuild the answers instead of
		// appending duplicates.
		entity.clear();
		entityImage = new MultipartEntity();

		int j = 0;
		for (int i = 0; i < arrHolder.size(); i++) {

			// Type 0 is used only for the fixed name and email fields. Those are always required
			// and send a single <id>=text pair. questionCompulsoryMark is never read here because
			// those holders leave it null.
			if (arrHolder.get(i).questionType.equals("0")) {

				EditText temp = (EditText) arrHolder.get(i).v;
				imm.hideSoftInputFromWindow(temp.getWindowToken(), 0);
				if (temp.getText().toString().length() > 0) {
					entity.add(new BasicNameValuePair(
							arrHolder.get(i).questionId, temp.getText()
									.toString()));

					try {
						FormBodyPart bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId, new StringBody(temp
										.getText().toString()));
						entityImage.addPart(bodyPart);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.pleasefill)
									+ arrHolder.get(i).tag, Toast.LENGTH_SHORT)
							.show();
					flag = false;
					break;
				}
			} else if (arrHolder.get(i).questionType.equals("5")
					|| arrHolder.get(i).questionType.equals("3")) {
				// Text and text-area answers. A non-compulsory question passes even when empty and
				// sends an empty answer. Example: a type 5 question with id 12, answered abc as
				// the first server question, adds 12_type=5, 12_answer=abc and
				// questionlist_id[0]=12, and j becomes 1.
				EditText temp = (EditText) arrHolder.get(i).v;
				imm.hideSoftInputFromWindow(temp.getWindowToken(), 0);
				if (!arrHolder.get(i).questionCompulsoryMark.equals("Y")
						|| temp.getText().toString().length() > 0) {
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_type", arrHolder.get(i).questionType));
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_answer", temp.getText().toString()));
					entity.add(new BasicNameValuePair("questionlist_id[" + j
							+ "]", arrHolder.get(i).questionId));

					try {
						FormBodyPart bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_type",
								new StringBody(arrHolder.get(i).questionType));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_answer",
								new StringBody(temp.getText().toString()));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart("questionlist_id[" + j
								+ "]", new StringBody(arrHolder.get(i).questionId));
						entityImage.addPart(bodyPart);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					j++;
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.pleasefill)
									+ arrHolder.get(i).tag, Toast.LENGTH_SHORT)
							.show();
					flag = false;
					break;
				}
			} else if (arrHolder.get(i).questionType.equals("9")
					|| arrHolder.get(i).questionType.equals("7")) {
				// Date answers are read from the TextView that createDatePicker fills.
				TextView temp = (TextView) arrHolder.get(i).v;
				if (!arrHolder.get(i).questionCompulsoryMark.equals("Y")
						|| temp.getText().toString().length() > 0) {
					// The placeholder text means no date was picked. A non-compulsory question is
					// then skipped entirely without advancing j, while a compulsory one fails with
					// the pleasefill toast.
					if (!temp.getText().toString().equals("Tap to select a date")) {
						entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
								+ "_type", arrHolder.get(i).questionType));
						entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
								+ "_answer", temp.getText().toString()));
						entity.add(new BasicNameValuePair("questionlist_id[" + j
								+ "]", arrHolder.get(i).questionId));

						try {
							FormBodyPart bodyPart = new FormBodyPart(
									arrHolder.get(i).questionId + "_type",
									new StringBody(arrHolder.get(i).questionType));
							entityImage.addPart(bodyPart);
							bodyPart = new FormBodyPart(
									arrHolder.get(i).questionId + "_answer",
									new StringBody(temp.getText().toString()));
							entityImage.addPart(bodyPart);
							bodyPart = new FormBodyPart("questionlist_id[" + j
									+ "]", new StringBody(
									arrHolder.get(i).questionId));
							entityImage.addPart(bodyPart);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						j++;
					} else if (arrHolder.get(i).questionCompulsoryMark.equals("Y")) {
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.pleasefill)
										+ arrHolder.get(i).tag,
								Toast.LENGTH_SHORT).show();
						flag = false;
						break;
					}
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.pleasefill)
									+ arrHolder.get(i).tag, Toast.LENGTH_SHORT)
							.show();
					flag = false;
					break;
				}
			} else if (arrHolder.get(i).questionType.equals("6")) {
				// Country answers send the entry of R.array.country_id at the spinner's selected
				// position, not the text shown, so that array must line up with the spinner's
				// items. getSelectedItem must return an item here, because toString is called on
				// it.
				Spinner temp = (Spinner) arrHolder.get(i).v;
				if (!arrHolder.get(i).questionCompulsoryMark.equals("Y")
						|| temp.getSelectedItem().toString().length() > 0) {
					String[] arrC = getResources().getStringArray(
							R.array.country_id);
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_type", arrHolder.get(i).questionType));
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_answer", arrC[temp.getSelectedItemPosition()]));
					entity.add(new BasicNameValuePair("questionlist_id[" + j
							+ "]", arrHolder.get(i).questionId));

					try {
						FormBodyPart bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_type",
								new StringBody(arrHolder.get(i).questionType));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_answer",
								new StringBody(
										arrC[temp.getSelectedItemPosition()]));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart("questionlist_id[" + j
								+ "]", new StringBody(arrHolder.get(i).questionId));
						entityImage.addPart(bodyPart);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					j++;
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.pleasefill)
									+ arrHolder.get(i).tag, Toast.LENGTH_SHORT)
							.show();
					flag = false;
					break;
				}
			} else if (arrHolder.get(i).questionType.equals("4")) {
				// Drop-down answers map the selected position through the value array that
				// createDropDown stored as the spinner's tag. For example, position 2 sends the
				// value of the third QuestionUnit.
				Spinner temp = (Spinner) arrHolder.get(i).v;
				if (!arrHolder.get(i).questionCompulsoryMark.equals("Y")
						|| temp.getSelectedItem().toString().length() > 0) {
					String[] arrC = (String[]) temp.getTag();
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_type", arrHolder.get(i).questionType));
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_answer", arrC[temp.getSelectedItemPosition()]));
					entity.add(new BasicNameValuePair("questionlist_id[" + j
							+ "]", arrHolder.get(i).questionId));

					try {
						FormBodyPart bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_type",
								new StringBody(arrHolder.get(i).questionType));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_answer",
								new StringBody(
										arrC[temp.getSelectedItemPosition()]));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart("questionlist_id[" + j
								+ "]", new StringBody(arrHolder.get(i).questionId));
						entityImage.addPart(bodyPart);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					j++;
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.pleasefill)
									+ arrHolder.get(i).tag, Toast.LENGTH_SHORT)
							.show();
					flag = false;
					break;
				}
			} else if (arrHolder.get(i).questionType.equals("1")) {
				// A negative idx means no button is checked. A non-compulsory question then sends
				// an empty answer; otherwise the answer is the checked button's tag, which
				// createRadioButton set to the unit's value.
				RadioGroup temp = (RadioGroup) arrHolder.get(i).v;
				int radioButtonID = temp.getCheckedRadioButtonId();
				View radioButton = temp.findViewById(radioButtonID);
				int idx = temp.indexOfChild(radioButton);

				if (!arrHolder.get(i).questionCompulsoryMark.equals("Y")
						|| idx >= 0) {
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_type", arrHolder.get(i).questionType));
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_answer", (idx >= 0 ? radioButton.getTag() : "") + ""));
					entity.add(new BasicNameValuePair("questionlist_id[" + j
							+ "]", arrHolder.get(i).questionId));

					try {
						FormBodyPart bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_type",
								new StringBody(arrHolder.get(i).questionType));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_answer",
								new StringBody((idx >= 0 ? radioButton.getTag() : "") + ""));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart("questionlist_id[" + j
								+ "]", new StringBody(arrHolder.get(i).questionId));
						entityImage.addPart(bodyPart);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					j++;
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.pleaseselect)
									+ arrHolder.get(i).tag, Toast.LENGTH_SHORT)
							.show();
					flag = false;
					break;
				}
			} else if (arrHolder.get(i).questionType.equals("2")) {
				// Joins the tags of the checked boxes with commas. Checking the first and third of
				// tags a, b and c builds "a,c,", and the trailing comma is trimmed to "a,c". Every
				// child of the group is cast to CheckBox.
				LinearLayout temp = (LinearLayout) arrHolder.get(i).v;
				String checked = "";
				for (int x = 0; x < temp.getChildCount(); x++) {
					CheckBox cb = (CheckBox) temp.getChildAt(x);
					if (cb.isChecked()) {
						checked += cb.getTag() + ",";
					}
				}
				if (checked.length() > 0) {
					checked = checked.substring(0, checked.length() - 1);
				}

				if (!arrHolder.get(i).questionCompulsoryMark.equals("Y")
						|| checked.length() > 0) {
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_type", arrHolder.get(i).questionType));
					entity.add(new BasicNameValuePair(arrHolder.get(i).questionId
							+ "_answer", checked));
					entity.add(new BasicNameValuePair("questionlist_id[" + j
							+ "]", arrHolder.get(i).questionId));

					try {
						FormBodyPart bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_type",
								new StringBody(arrHolder.get(i).questionType));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart(
								arrHolder.get(i).questionId + "_answer",
								new StringBody(checked));
						entityImage.addPart(bodyPart);
						bodyPart = new FormBodyPart("questionlist_id[" + j
								+ "]", new StringBody(arrHolder.get(i).questionId));
						entityImage.addPart(bodyPart);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					j++;
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.pleaseselect)
									+ arrHolder.get(i).tag, Toast.LENGTH_SHORT)
							.show();
					flag = false;
					break;
				}

			} else if (arrHolder.get(i).questionType.equals("8")) {
				// a Facebook like question has no answer to send
			}
			// This campaign-type check sits inside the question loop, so it runs after each
			// question that passed. Essay needs text in txtDesc and photo types need a decoded
			// image. For video and Instagram the branch assigns flag directly from its own check.
			if (!Config.CD.getCampaignType().equals("1")) {
				if (Config.CD.getCampaignType().equals("2")) {

					if (txtDesc.getText().toString().length() <= 0) {
						flag = false;
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.inputessaycontent),
								Toast.LENGTH_SHORT).show();
					}
				} else if (Config.CD.getCampaignType().equals("5")
						|| Config.CD.getCampaignType().equals("8")
						|| Config.CD.getCampaignType().equals("9")
						|| Config.CD.getCampaignType().equals("10")
						|| Config.CD.getCampaignType().equals("11")) {
					if (!isClickImage) {
						flag = false;
						Toast.makeText(getActivity(),
								getActivity().getResources().getString(R.string.selectimage),
								Toast.LENGTH_SHORT).show();
					}
 
				} else if (Config.CD.getCampaignType().equals("6")) {
					getVideoUrls();
					if (totalArrays.size() > 0) {
						flag = true;
					} else {
						flag = false;
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.providevideo),
								Toast.LENGTH_SHORT).show();
					}
				} else if (Config.CD.getCampaignType().equals("7")) {

					if (instagramID.getText().toString().length() > 0) {
						flag = true;
					} else {
						flag = false;
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.provideinstagram),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		}

		// The terms box is checked only after all answers pass. If it is unticked, both
		// collections are emptied again and the toast asks the user to agree.
		if (flag) {
			if (!cb1.isChecked()) {
				flag = false;
				Toast.makeText(getActivity(),
						getActivity().getResources().getString(R.string.agreetheterm),
						Toast.LENGTH_SHORT).show();

				entity.clear();
				entityImage = new MultipartEntity();

				dialog.hide();
			}
		} else {
			// The progress dialog opened by doJoin is hidden on every failing path; on success it
			// stays up until a post callback hides it.
			dialog.hide();
		}
		return flag;
	}

	// Binds the fixed views only; the questions are added later in onActivityCreated because they
	// need Config data. ticktnc is looked up with the questionArea id, so it is the same view, and
	// createFBLike uses its position inside entryContent.
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("ENTRY FORM CREATE VIEW");
		View v = inflater.inflate(R.layout.entry_form_fragment, container,
				false);

		txtTitle = (TextView) v.findViewById(R.id.txtTitle);
		txtRule = (TextView) v.findViewById(R.id.txtRule);
		questionArea = (LinearLayout) v.findViewById(R.id.questionArea);

		btnJoin = (Button) v.findViewById(R.id.btnJoin);
		btnJoin.setOnClickListener(this);

		cb1 = (CheckBox) v.findViewById(R.id.cb1);

		btnBack = (Button) v.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		showTabletComponent();

		ticktnc = (LinearLayout) v.findViewById(R.id.questionArea);
		entryContent = (LinearLayout) v.findViewById(R.id.entryContent);
		entry_form = (LinearLayout) v.findViewById(R.id.entry_form);
		entry_post = (LinearLayout) v.findViewById(R.id.entry_post);
		txtEntryLink = (TextView) v.findViewById(R.id.entry_post_link);
		txtEntryContent = (TextView) v.findViewById(R.id.entry_post_content);

		return v;
	}

	// Resolves the join area and picks whether the form or the entry post is visible. It then
	// builds arrHolder in display order: name, email, the campaign-type block, then one widget per
	// question from ja.getArrQI().
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("ENTRY FORM ACTIVITY CREATED");

		// Config.JA is reused when present. Otherwise the campaign detail is parsed from getCD()
		// and stored back into Config.CD and Config.JA. Any exception here is only printed, and
		// the method carries on.
		try {
			ja = Config.JA;
			if (ja == null) {
				CampaignDetail cd = new ParserCampaignDetail(getCD()).getData();
				ja = cd.getJa();
				Config.CD = cd;
				Config.JA = cd.getJa();
				// ep is set only on this parsing path; the entry-post display below reads
				// Config.CD.getEp() instead.
				ep = cd.getEp();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// An entry post flag of "Y" hides the form and join button and shows the post content with
		// clickable links plus the entry law. "C" shows the content only. Any other value, null
		// included, shows the form. The question widgets are built below in every case.
		if ("Y".equals(Config.CD.getEntryPostFlag())) {
			btnJoin.setVisibility(View.GONE);
			entry_form.setVisibility(View.GONE);
			entry_post.setVisibility(View.VISIBLE);
			SpannableString span = new SpannableString(
					Html.fromHtml(Config.CD.getEp().getEntryPostContent(),
							new MyImageGetter(getActivity(), txtEntryLink),
							new MyTagHandler(getActivity())));
			txtEntryLink.setText(span);
			txtEntryLink.setMovementMethod(LinkMovementMethod.getInstance());
			txtEntryContent
					.setText(Html.fromHtml(Config.CD.getEp().getEntryLaw()));

		} else if ("C".equals(Config.CD.getEntryPostFlag())) {
			btnJoin.setVisibility(View.GONE);
			entry_form.setVisibility(View.GONE);
			entry_post.setVisibility(View.VISIBLE);
			SpannableString span = new SpannableString(
					Html.fromHtml(Config.CD.getEp().getEntryPostContent(),
							new MyImageGetter(getActivity(), txtEntryLink),
							new MyTagHandler(getActivity())));
			txtEntryLink.setText(span);

			txtEntryLink.setMovementMethod(LinkMovementMethod.getInstance());

		} else {
			btnJoin.setVisibility(View.VISIBLE);
			entry_form.setVisibility(View.VISIBLE);
			entry_post.setVisibility(View.GONE);
		}

		// imm and entityImage must be ready before any create helper or isValidate runs.
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		entityImage = new MultipartEntity();

		arrHolder = new ArrayList<EntryFormFragment.QuestionHolder>();

		// Appending an empty string means a null field renders as the text null instead of
		// reaching fromHtml as null.
		txtTitle.setText(Html.fromHtml(ja.getCampaignName() + ""));
		txtRule.setText(Html.fromHtml(ja.getImportantRule() + ""));

		// The two fixed fields are always type 0 and are added first, which gives them indexes 0
		// and 1.
		QuestionHolder qh1 = new QuestionHolder();
		qh1.questionType = "0";
		qh1.questionId = "com_fullname";
		qh1.tag = "Full Name";
		qh1.v = createTextBox(qh1.tag);

		arrHolder.add(qh1);

		QuestionHolder qh = new QuestionHolder();
		qh.questionType = "0";
		qh.questionId = "com_email";
		qh.tag = "Email";
		qh.v = createTextBox(qh.tag);

		arrHolder.add(qh);

		// The campaign-type block goes into questionArea after name and email and before the
		// questions. Campaign types not listed here get no extra block.
		if (Config.CD.getCampaignType().equals("1")) {
			createLuckyDraw();
		} else if (Config.CD.getCampaignType().equals("2")) {
			createEssay();
		} else if (Config.CD.getCampaignType().equals("5")
				|| Config.CD.getCampaignType().equals("8")
				|| Config.CD.getCampaignType().equals("9")
				|| Config.CD.getCampaignType().equals("10")
				|| Config.CD.getCampaignType().equals("11")) {
			createPhoto();
		} else if (Config.CD.getCampaignType().equals("6")) {
			createVideo();
		} else if (Config.CD.getCampaignType().equals("7")) {
			createInstagram();
		}

		// Each question becomes a holder whose type string picks the widget; the holder keeps the
		// compulsory mark, the id and the label for isValidate. A question of unknown type is only
		// logged and gets no holder, so it is never validated or sent.
		for (int i = 0; i < ja.getArrQI().size(); i++) {
			Log.v("QUESTION", ja.getArrQI().get(i).getQuestion() + " "
					+ ja.getArrQI().get(i).getQuestionTypeValue());

			if (ja.getArrQI().get(i).getQuestionTypeValue().equals("5")) {
				qh = new QuestionHolder();
				qh.questionCompulsoryMark = ja.getArrQI().get(i)
						.getQuestion_compulsorymark();
				qh.questionType = "5";
				qh.questionId = ja.getArrQI().get(i).getQuestionId();
				qh.tag = ja.getArrQI().get(i).getQuestion();
				qh.v = createTextBox(ja.getArrQI().get(i).getQuestion());

				arrHolder.add(qh);
			} else if (ja.getArrQI().get(i).getQuestionTypeValue().equals("3")) {
				qh = new QuestionHolder();
				qh.questionCompulsoryMark = ja.getArrQI().get(i)
						.getQuestion_compulsorymark();
				qh.questionType = "3";
				qh.questionId = ja.getArrQI().get(i).getQuestionId();
				qh.tag = ja.getArrQI().get(i).getQuestion();
				qh.v = createTextArea(ja.getArrQI().get(i).getQuestion());

				arrHolder.add(qh);
			} else if (ja.getArrQI().get(i).getQuestionTypeValue()
					.equals("9")) {
				qh = new QuestionHolder();
				qh.questionCompulsoryMark = ja.getArrQI().get(i)
						.getQuestion_compulsorymark();
				qh.questionType = "9";
				qh.questionId = ja.getArrQI().get(i).getQuestionId();
				qh.v = createDatePicker(ja.getArrQI().get(i).getQuestion());
				qh.tag = ja.getArrQI().get(i).getQuestion();

				arrHolder.add(qh);
			} else if (ja.getArrQI().get(i).getQuestionTypeValue().equals("7")) {
				qh = new QuestionHolder();
				qh.questionCompulsoryMark = ja.getArrQI().get(i)
						.getQuestion_compulsorymark();
				qh.questionType = "7";
				qh.questionId = ja.getArrQI().get(i).getQuestionId();
				qh.v = createDatePicker(ja.getArrQI().get(i).getQuestion());
				qh.tag = ja.getArrQI().get(i).getQuestion();

				arrHolder.add(qh);
			} else if (ja.getArrQI().get(i).getQuestionTypeValue().equals("6")) {
				qh = new QuestionHolder();
				qh.questionCompulsoryMark = ja.getArrQI().get(i)
						.getQuestion_compulsorymark();
				// because the country combo is the same with dropDown combo so
				// we set the same id, just differ by "qType"
				qh.questionType = "6";
				qh.questionId = ja.getArrQI().get(i).getQuestionId();
				qh.v = createDropDownCountry(ja.getArrQI().get(i).getQuestion());
				qh.tag = ja.getArrQI().get(i).getQuestion();

				arrHolder.add(qh);

			} else if (ja.getArrQI().get(i).getQuestionTypeValue().equals("4")) {
				qh = new QuestionHolder();
				qh.questionCompulsoryMark = ja.getArrQI().get(i)
						.getQuestion_compulsorymark();
				qh.questionType = "4";
				qh.questionId = ja.getArrQI().get(i).getQuestionId();
				qh.v = createDropDown(ja.getArrQI().get(i).getQuestion(), ja
						.getArrQI().get(i).getArrQU());
				qh.tag = ja.getArrQI().get(i).getQuestion();

				arrHolder.add(qh);

			} else if (ja.getArrQI().get(i).getQuestionTypeValue().equals("1")) {
				/*
				 * one answer
				 */
				qh = new QuestionHolder();
				qh.questionCompulsoryMark = ja.getArrQI().get(i)
						.getQuestion_compulsorymark();
				qh.questionType = "1";
				qh.questionId = ja.getArrQI().get(i).getQuestionId();
				qh.v = createRadioButton(ja.getArrQI().get(i).getQuestion(), ja
						.getArrQI().get(i).getArrQU());
				qh.tag = ja.getArrQI().get(i).getQuestion();

				arrHolder.add(qh);

			} else if (ja.getArrQI().get(i).getQuestionTypeValue().equals("2")) {
				/*
				 * multiple answer
				 */
				qh = new QuestionHolder();
				qh.questionCompulsoryMark = ja.getArrQI().get(i)
						.getQuestion_compulsorymark();
				qh.questionType = "2";
				qh.questionId = ja.getArrQI().get(i).getQuestionId();
				qh.v = createCheckBox(ja.getArrQI().get(i).getQuestion(), ja
						.getArrQI().get(i).getArrQU());
				qh.tag = ja.getArrQI().get(i).getQuestion();

				arrHolder.add(qh);

			} else if (ja.getArrQI().get(i).getQuestionTypeValue().equals("8")) {
				/*
				 * FB LIKE
				 */
				qh = new QuestionHolder();
				qh.questionCompulsoryMark = ja.getArrQI().get(i)
						.getQuestion_compulsorymark();
				qh.questionType = "8";
				qh.questionId = ja.getArrQI().get(i).getQuestionId();
				qh.tag = ja.getArrQI().get(i).getQuestion();
				qh.v = createFBLike(qh.tag, ja.getArrQI().get(i).getFbpagelink());

				arrHolder.add(qh);
			} else {
				System.out.println("Question Else");
			}

		}

		// When the user is logged in, getProfileData fills name and email asynchronously;
		// otherwise both fields are explicitly enabled for typing.
		if (isLogedIn()) {
			getProfileData();
		} else {
			EditText e1 = (EditText) arrHolder.get(0).v;
			e1.setEnabled(true);
			EditText e2 = (EditText) arrHolder.get(1).v;
			e2.setEnabled(true);
		}
	}

	// Unlike the other questions, this row is inserted into entryContent just after the question
	// area rather than inside it, so it shows below all question widgets. Its txtValue carries the
	// page link as a tag and opens it with ACTION_VIEW when tapped. isValidate sends nothing for
	// this type.
	private View createFBLike(String q, final String fb) {
		int index = entryContent.indexOfChild(ticktnc);

		View v = inflater.inflate(R.layout.fblike, null);

		TextView tag = (TextView) v.findViewById(R.id.txtTag);
		tag.setText(q);

		entryContent.addView(v, index + 1);

		v.findViewById(R.id.txtValue).setTag(fb);

		v.findViewById(R.id.txtValue).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = "" + v.getTag();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});

		return v.findViewById(R.id.txtValue);
	}

	// Builds one CheckBox per unit in the checkGroup layout, with the unit's answer as label and
	// its value as tag. isValidate iterates the returned group.
	private View createCheckBox(String q, ArrayList<QuestionUnit> arrayList) {
		View v = inflater.inflate(R.layout.checkbox, null);

		TextView tag = (TextView) v.findViewById(R.id.txtTag);
		tag.setText(q);

		questionArea.addView(v);

		QuestionUnit qu;
		LinearLayout cg = (LinearLayout) v.findViewById(R.id.checkGroup);
		for (int i = 0; i < arrayList.size(); i++) {
			qu = arrayList.get(i);

			CheckBox cb = new CheckBox(getActivity());
			cb.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			cb.setText(qu.getAnswer());
			cb.setTextColor(Color.BLACK);
			cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_small));
			cb.setTag(qu.getValue());

			cg.addView(cb);
		}

		return cg;
	}

	// The buttons get no explicit id here; isValidate finds the checked one through the group and
	// gets its position with indexOfChild.
	private View createRadioButton(String q, ArrayList<QuestionUnit> arrayList) {
		View v = inflater.inflate(R.layout.radiobutton, null);

		TextView tag = (TextView) v.findViewById(R.id.txtTag);
		tag.setText(q);

		questionArea.addView(v);

		QuestionUnit qu;
		RadioGroup rg = (RadioGroup) v.findViewById(R.id.radioGroup);
		for (int i = 0; i < arrayList.size(); i++) {
			qu = arrayList.get(i);

			RadioButton rb = new RadioButton(getActivity());
			rb.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			rb.setText(qu.getAnswer());
			rb.setTag(qu.getValue());
			rb.setTextColor(Color.BLACK);
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_small));

			rg.addView(rb);
		}

		return rg;
	}

	// Sets only the label and prompt and attaches no adapter. isValidate turns the selected
	// position into a value through R.array.country_id.
	private View createDropDownCountry(String q) {
		View v = inflater.inflate(R.layout.drop_down, null);

		TextView tag = (TextView) v.findViewById(R.id.txtTag);
		tag.setText(q);

		questionArea.addView(v);

		Spinner value = (Spinner) v.findViewById(R.id.value);
		value.setPrompt(q);

		return v.findViewById(R.id.value);
	}

	// Fills the spinner with the answers as shown text and keeps the matching values in a parallel
	// array stored as the spinner's tag. Index i of the list and index i of strings always
	// describe the same unit.
	private View createDropDown(String q, ArrayList<QuestionUnit> arrayList) {
		View v = inflater.inflate(R.layout.drop_down, null);

		TextView tag = (TextView) v.findViewById(R.id.txtTag);
		tag.setText(q);

		questionArea.addView(v);

		String[] strings = new String[arrayList.size()];
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < arrayList.size(); i++) {
			list.add(arrayList.get(i).getAnswer());
			strings[i] = arrayList.get(i).getValue();
		}
		ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(),
				R.layout.custom_simple_spinner_item, list);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Spinner value = (Spinner) v.findViewById(R.id.value);
		value.setPrompt(q);
		value.setAdapter(adp);
		value.setTag(strings);

		return v.findViewById(R.id.value);
	}

	// Each date question owns its own DatePickerDialog, stored as the value view's tag so that a
	// tap shows it. The dialog's inner DatePicker is reached by reflection and tagged with the
	// value view, which is how the shared listener knows where to write.
	private View createDatePicker(String q) {
		int year = 2012;
		int monthOfYear = 2;
		int dayOfMonth = 1;
		
		View v = inflater.inflate(R.layout.date_picker, null);

		TextView tag = (TextView) v.findViewById(R.id.txtTag);
		tag.setText(q);

		final TextView value = (TextView) v.findViewById(R.id.value);

		// callback method to be invoked when the date is set in the
		// datepickerdialog
		OnDateSetListener myDateSetListener = new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int pickedYear,
					int pickedMonth, int pickedDay) {
				// pickedMonth is zero-based, hence the +1. Day 5 of month index 0 is written as
				// 5-1- followed by the year, and this is the same text isValidate sends as the
				// answer.
				TextView temp = (TextView) datePicker.getTag();
				temp.setText(pickedDay + "-" + (pickedMonth + 1) + "-"
						+ pickedYear);
			}
		};

		// create an instance of the DatePickerDialog with the initial date
		final DatePickerDialog datePickerDialog = new DatePickerDialog(
				getActivity(), myDateSetListener, year, monthOfYear, dayOfMonth);
		
		// tag the dialog's inner DatePicker with the text view it fills
		try
		{
			// If the field lookup or cast fails, the exception is only printed and the picker is
			// left untagged.
			Field mDatePickerField = datePickerDialog.getClass().getDeclaredField("mDatePicker");
			mDatePickerField.setAccessible(true);
			DatePicker mDatePickerInstance = (DatePicker) mDatePickerField.get(datePickerDialog);
			mDatePickerInstance.setTag(value);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		value.setTag(datePickerDialog);
		value.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((DatePickerDialog) v.getTag()).show();
			}
		});
		
		questionArea.addView(v);
		return v.findViewById(R.id.value);
	}

	// A single handler serves back, join and the photo image; views with any other id do nothing.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backListener.OnBackKeyClicked();
			break;
		case R.id.btnJoin:
			doJoin();
			break;

		case R.id.img:
			openGallery();

			break;

		default:
			break;
		}
	}

	// Opens a chooser for any image content; the result comes back to onActivityResult with
	// SELECT_PICTURE.
	private void openGallery() {

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, getActivity()
				.getResources().getString(R.string.selectpicture)), SELECT_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception while reading or decoding the picked file is printed, and the result is
		// otherwise ignored.
		try {

			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == SELECT_PICTURE) {
					Uri selectedImageUri = data.getData();
					// OI FILE Manager 
					filemanagerstring = selectedImageUri.getPath();

					// MEDIA GALLERY
					selectedImagePath = getPath(selectedImageUri);

					if (selectedImagePath != null)
						System.out.println(selectedImagePath);
					else
						System.out.println("selectedImagePath is null");
					if (filemanagerstring != null)
						System.out.println(filemanagerstring);
					else
						System.out.println("filemanagerstring is null");

					if (selectedImagePath != null) {
						System.out
								.println("selectedImagePath is the right one for you!");
						Bitmap original = BitmapFactory
								.decodeFile(selectedImagePath);
						img.setImageBitmap(original);
						// isClickImage follows whether decoding produced a bitmap, so picking a
						// file that is not a readable image keeps isValidate failing.
						isClickImage = original != null;
					} else {
						Bitmap original = BitmapFactory
								.decodeFile(filemanagerstring);
						img.setImageBitmap(original);
						isClickImage = original != null;
						System.out
								.println("filemanagerstring is the right one for you!");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Resolves a content URI to a file path by reading the media store's DATA column from the
	// first row. When no cursor comes back, or the column is null, it returns the URI's own path.
	public String getPath(Uri uri) {

		String[] projection = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null,
				null);
		String selectedImagePath;
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			selectedImagePath = cursor.getString(column_index);
		} else
			selectedImagePath = null;

		if (selectedImagePath == null) {
			selectedImagePath = uri.getPath();
		}

		return selectedImagePath;
	}

	// Shows the progress dialog and validates. On success it adds the campaign-type extras, then
	// sends either the multipart body for photo types or the name/value list for all other types
	// to Config.URI_ENTRY. All three success callbacks handle a 200 reply the same way.
	private void doJoin() {
		System.out.println(arrHolder.size() + "");
		dialog.show();
		int j;
		if (isValidate()) {
			j = 0;

			System.out.println("Campaign TYpe" + Config.CD.getCampaignType());
			// Lucky-draw invites are numbered by j over filled fields only, so filling just the
			// second and third gives luckylist[0] and luckylist[1].
			if (Config.CD.getCampaignType().equals("1")) {
				if (email1.getText().toString().length() > 0) {
					entity.add(new BasicNameValuePair("luckylist[" + j + "]",
							email1.getText().toString()));
					j++;
				}
				if (email2.getText().toString().length() > 0) {
					entity.add(new BasicNameValuePair("luckylist[" + j + "]",
							email2.getText().toString()));
					j++;
				}
				if (email3.getText().toString().length() > 0) {
					entity.add(new BasicNameValuePair("luckylist[" + j + "]",
							email3.getText().toString()));
					j++;
				}
			} else if (Config.CD.getCampaignType().equals("2")) {
				// Essay Entry
				entity.add(new BasicNameValuePair("essayupload", txtDesc
						.getText().toString()));
			} else if (Config.CD.getCampaignType().equals("5")) {
				// Photo Entry
				// Set Image Here
				Bitmap bitmapOrg = ((BitmapDrawable) img.getDrawable())
						.getBitmap();

				// The displayed image is re-encoded as JPEG at quality 90 and attached as
				// userupload. The answers were already added to entityImage by isValidate. cmd,
				// campid and acc_id are added here because the multipart post does not use entity.
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);
				byte[] ba = bao.toByteArray();

				ByteArrayBody bab = new ByteArrayBody(ba, "image.jpg");
				entityImage.addPart("userupload", bab);

				try {
					FormBodyPart bodyPart = new FormBodyPart("cmd",
							new StringBody("entryform"));
					entityImage.addPart(bodyPart);

					bodyPart = new FormBodyPart("campid", new StringBody(
							ja.getCampaignId()));
					entityImage.addPart(bodyPart);

					// An empty account id omits the acc_id part entirely.
					if (getAccId().length() > 0) {
						bodyPart = new FormBodyPart("acc_id", new StringBody(
								getAccId()));
						entityImage.addPart(bodyPart);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				dialog.show();

				postImage = new AsyncHttpPostImage(getActivity(), entityImage);
				postImage
						.execute(Config.URI_ENTRY);
				postImage
						.setOnSuccessListener(new OnPostImageSuccessListener() {
							@Override
							public void doSuccess(String result) {
								dialog.hide();

								System.out.println(result);

								ProcessJoin data = new ParserProcessJoin(
										result).getData();

								// A 200 result records the campaign id and the reply in
								// Config.entryData. Lucky draw always ends with the thank-you
								// dialog. Other types open the next screen through entryListener
								// when winner selection is "1" and show thank-you otherwise. Any
								// other result shows the server's info text.
								if (data.getResult() == 200) {
									Config.entryData = new EntryData();
									Config.entryData
											.setCampaignId(ja.getCampaignId());
									Config.entryData.setProcessJoin(data);

									if (Config.CD.getCampaignType().equals(
											"1")) {
										thanxYou();
									} else {
										if (Config.entryData.getProcessJoin()
												.getWinnerSelection()
												.equals("1")) {
											// vote
											System.out
													.println("Trying to open VOTE FRAG");
											// The campaign type comes from the reply and must
											// parse as an int, or parseInt throws.
											entryListener
													.onEntryClick(Integer
															.parseInt(data
																	.getCampaignType()));

										} else {
											thanxYou();
										}
									}

								} else {
									Toast.makeText(getActivity(),
											data.getInfo(), Toast.LENGTH_SHORT)
											.show();
								}
								dialog.hide();
							}

							@Override
							public void doServerError() {
								dialog.hide();
							}

							@Override
							public void doError() {
								dialog.hide();
							}
						});
				System.out.println("Image ");

			} else if (Config.CD.getCampaignType().equals("6")) {
				// Video Entry
				for (int i = 0; i < totalArrays.size(); i++) {
					// Video links become totalarray[0], totalarray[1] and so on, in the order
					// getVideoUrls found them.
					entity.add(new BasicNameValuePair("totalarray[" + i + "]",
							totalArrays.get(i)));
				}

			} else if (Config.CD.getCampaignType().equals("7")) {
				// Instagram Entry
				entity.add(new BasicNameValuePair("instagramusername",
						instagramID.getText().toString()));
			} else if (Config.CD.getCampaignType().equals("8")
					|| Config.CD.getCampaignType().equals("9")
					|| Config.CD.getCampaignType().equals("10")
					|| Config.CD.getCampaignType().equals("11")) {
				// Photo Entry
				// Set Image Here
				Bitmap bitmapOrg = ((BitmapDrawable) img.getDrawable())
						.getBitmap();

				// This is the same upload as type 5, kept as a separate branch for types 8 to 11.
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);
				byte[] ba = bao.toByteArray();

				ByteArrayBody bab = new ByteArrayBody(ba, "image.jpg");
				entityImage.addPart("userupload", bab);

				try {
					FormBodyPart bodyPart = new FormBodyPart("cmd",
							new StringBody("entryform"));
					entityImage.addPart(bodyPart);

					bodyPart = new FormBodyPart("campid", new StringBody(
							ja.getCampaignId()));
					entityImage.addPart(bodyPart);

					if (getAccId().length() > 0) {
						bodyPart = new FormBodyPart("acc_id", new StringBody(
								getAccId()));
						entityImage.addPart(bodyPart);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				dialog.show();

				postImage = new AsyncHttpPostImage(getActivity(), entityImage);
				postImage
						.execute(Config.URI_ENTRY);
				postImage
						.setOnSuccessListener(new OnPostImageSuccessListener() {
							@Override
							public void doSuccess(String result) {
								dialog.hide();
								Log.e("result", result);

								ProcessJoin data = new ParserProcessJoin(
										result).getData();

								System.out.println("CampaignType="
										+ Config.CD.getCampaignType()
										+ " result=" + data.getResult());

								if (data.getResult() == 200) {
									Config.entryData = new EntryData();
									Config.entryData
											.setCampaignId(ja.getCampaignId());
									Config.entryData.setProcessJoin(data);

									if (Config.CD.getCampaignType().equals(
											"1")) {
										thanxYou();
									} else {
										if (Config.entryData.getProcessJoin()
												.getWinnerSelection()
												.equals("1")) {
											// vote
											System.out
													.println("Trying to open VOTE FRAG");
											entryListener
													.onEntryClick(Integer
															.parseInt(data
																	.getCampaignType()));
										} else {
											thanxYou();
										}
									}
								} else {
									System.out.println(data.getInfo());
									Toast.makeText(getActivity(),
											data.getInfo(), Toast.LENGTH_SHORT)
											.show();
								}
								dialog.hide();
							}

							@Override
							public void doServerError() {
								dialog.hide();
							}

							@Override
							public void doError() {
								dialog.hide();
							}
						});

				System.out.println("Image ");
			}

			// The common fields are appended to entity for every type, photo types included, even
			// though their list is not posted.
			entity.add(new BasicNameValuePair("cmd", "entryform"));
			entity.add(new BasicNameValuePair("campid", ja.getCampaignId()));
			if (getAccId().length() > 0) {
				entity.add(new BasicNameValuePair("acc_id", getAccId()));
			}
			System.out.println(entity.toString());
			// post is created and given a listener for every type but is executed only outside the
			// photo types, which postImage has already sent.
			post = new AsyncHttpPost(getActivity(), entity);
			if (!Config.CD.getCampaignType().equals("5")
					&& !Config.CD.getCampaignType().equals("8")
					&& !Config.CD.getCampaignType().equals("9")
					&& !Config.CD.getCampaignType().equals("10")
					&& !Config.CD.getCampaignType().equals("11")) {
				post.execute(Config.URI_ENTRY);
			}

			post.setOnSuccessListener(new OnSuccessListener() {
				@Override
				public void doSuccess(String result) {

					System.out.println(result);

					ProcessJoin data = new ParserProcessJoin(result).getData();

					if (data.getResult() == 200) {
						Config.entryData = new EntryData();
						Config.entryData.setCampaignId(ja.getCampaignId());
						Config.entryData.setProcessJoin(data);

						if (Config.CD.getCampaignType().equals("1")) {
							thanxYou();
						} else {

							if (Config.entryData.getProcessJoin()
									.getWinnerSelection().equals("1")) {
								// vote
								System.out.println("Trying to open VOTE FRAG");
								entryListener.onEntryClick(Integer
										.parseInt(data.getCampaignType()));

							} else {
								// show thank you dialog
								thanxYou();
							}

						}
					} else {
						Toast.makeText(getActivity(), data.getInfo(),
								Toast.LENGTH_SHORT).show();
					}

					// Each callback path hides the progress dialog that doJoin opened.
					dialog.hide();
				}

				@Override
				public void doServerError() {
					dialog.hide();
				}

				@Override
				public void doError() {
					dialog.hide();
				}
			});
		}
	}

	// Requests the logged-in profile with the account id and token. On a 200 reply it fills and
	// locks the name and email fields at holder indexes 0 and 1. It uses its own local list so the
	// form's answers are untouched, and it dismisses the dialog rather than hiding it.
	private void getProfileData() {

		dialog.show();

		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("cmd", "display"));
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		entity.add(new BasicNameValuePair("logintoken", getToken()));

		AsyncHttpPost postP = new AsyncHttpPost(getActivity(), entity);
		postP.execute(Config.URI_PROFILE);
		postP.setOnSuccessListener(new OnSuccessListener() {
			@Override
			public void doSuccess(String result) {
				Log.v("xml", result);

				p = new ParserProfile(result).getData();

				if (p.getResult() == 200) {
					EditText e1 = (EditText) arrHolder.get(0).v;
					// The name is first and last name joined by one space, so a profile with only
					// a first name shows that name followed by a space.
					e1.setText(p.getFirstName() + " " + p.getLastName());
					e1.setEnabled(false);

					EditText e2 = (EditText) arrHolder.get(1).v;
					e2.setText(p.getEmail());
					e2.setEnabled(false);

					// The name field is unlocked only when both parts are empty; with one part
					// present it stays locked.
					if (p.getFirstName().length() == 0
							&& p.getLastName().length() == 0) {
						e1.setEnabled(true);
					}
					if (p.getEmail().length() == 0) {
						e2.setEnabled(true);
					}
				} else {
					Toast.makeText(getActivity(), p.getInfo(),
							Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
			}

			@Override
			public void doServerError() {
				dialog.dismiss();
			}

			@Override
			public void doError() {
				dialog.dismiss();
			}
		});
	}

	// Shows the thank-you dialog with the campaign name, the creator and today's date as
	// day/month/year, shifting the month from zero-based. For example, the seventh day of month
	// index 0 shows 7/1/ and then the year. OK dismisses it, starts LandingActivity and finishes
	// the host activity.
	private void thanxYou() {
		final Calendar c = Calendar.getInstance();

		Dialog d = new Dialog(getActivity(), R.style.MyDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.thanx_dialog);
		TextView clName = (TextView) d.findViewById(R.id.campaignId);
		clName.setText(Config.JA.getCampaignName());

		TextView advertiserName = (TextView) d
				.findViewById(R.id.advertiserName);
		advertiserName.setText(getActivity().getResources().getString(R.string.by1)
				+ Config.CD.getCampaignCreator());

		TextView participantDate = (TextView) d
				.findViewById(R.id.participantDate);
		participantDate.setText(getActivity().getResources()
				.getString(R.string.on1)
				+ c.get(Calendar.DAY_OF_MONTH)
				+ "/"
				+ (c.get(Calendar.MONTH) + 1)
				+ "/"
				+ c.get(Calendar.YEAR));

		// The button carries its dialog as a tag so that the listener can dismiss it without
		// holding another reference.
		d.findViewById(R.id.btnOk).setTag(d);
		d.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// go to landing
				Dialog dialog = (Dialog) v.getTag();
				dialog.dismiss();

				startActivity(new Intent(getActivity(), LandingActivity.class));
				getActivity().finish();

			}
		});
		d.show();
	}

	// Ties each answer widget to what isValidate needs. questionType chooses how v is read,
	// questionId names the posted fields, tag is the label shown in error toasts, and a
	// questionCompulsoryMark of "Y" makes an empty answer fail.
	private class QuestionHolder {
		String questionCompulsoryMark;
		String questionId;
		String questionType;
		String tag;
		/**
		 * v is the input itself, not its row: an EditText, a TextView for dates or the like link,
		 * a Spinner, a RadioGroup, or the checkbox LinearLayout.
		 */
		View v;
		ArrayList<View> arrSubV = new ArrayList<View>();

		public QuestionHolder() {
		}
	}
}
