/*
 * Shows the signed-in user's account area in three sections: profile editing, mailbox, and contest
 * history. Each section loads through a form POST that carries the account id and login token, and
 * its success callback fills the views. Clicks from every view are routed through one onClick
 * switch, and ids it does not handle go to the host activity. A profile photo goes from the
 * gallery picker to onActivityResult, then to a confirmation dialog, then to doUpload, which posts
 * a JPEG and reloads the profile. History results are split into current and past lists, and
 * displayedHistory is pointed at one of them according to HISTORY_FILTER.
 */
package com.zentevia.prizle.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zentevia.prizle.POJO.History;
import com.zentevia.prizle.POJO.HistoryItem;
import com.zentevia.prizle.POJO.MailBox;
import com.zentevia.prizle.POJO.Profile;
import com.zentevia.prizle.R;
import com.zentevia.prizle.campaigndetail.CampaignDetailActivity;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.AsyncHttpPostImage;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.parser.ParserHistory;
import com.zentevia.prizle.parser.ParserMailBox;
import com.zentevia.prizle.parser.ParserProfile;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class AccountFragmentL extends MyFragment implements OnClickListener {
	/**
	 * Request code given to startActivityForResult in openGallery; onActivityResult only handles a
	 * result carrying this code.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Host activity, set in onAttach, which receives the ids of clicks that onClick does not
	 * handle itself.
	 */
	onCustomClickListener listener;

	/**
	 * Picks what adjustSubButton loads: 1 loads the profile, 2 the mailbox, 3 the history, and any
	 * other value loads nothing.
	 */
	int SUB_MENU_FLAG = 1;
	/**
	 * adjustSubButton resets each switcher to its first child before loading.
	 */
	ViewSwitcher sub1, sub2, sub3;

	// contentMenu1
	ImageView imgProfile;
	TextView txtName;
	TextView txtDob;
	EditText txtNickName, txtFirstName, txtLastName, txtContactNo, txtPass,
			txtRePass;
	/**
	 * Date of birth as {year, month 1-12, day} strings. It stays null until a profile load
	 * succeeds, so btnUpdate refuses to send before then.
	 */
	String[] arrDOB;

	/**
	 * Built only after a successful profile load, seeded with arrDOB.
	 */
	DatePickerDialog datePickerDialog;
	/**
	 * Replaced by each profile response; doUpdate copies the edited fields into it before sending.
	 */
	Profile profile;

	// contentMenu2
	TextView txtMailTitle, txtMailDate, txtMailMessage;
	ListView mailList;

	Button btnFilter;

	ListView historyList;
	Dialog dialogHistoryFilter;
	PopupWindow dialogHistoryFilterPopup;

	// misc
	AlertDialog dialogUpdateAvatar;
	/**
	 * Most recent request of each section: profile, mailbox, history.
	 */
	AsyncHttpPost postP, postM, postH;

	MailBox mailBox;
	MailAdapter mailAdapter;
	HistoryAdapter historyAdapter;
	/**
	 * Last parsed history response; filter 3 shows its full list as is.
	 */
	History hRaw;

	protected int hType;
	/**
	 * displayedHistory is not a copy: it refers to currentHistory, pastHistory or hRaw's list, and
	 * HistoryAdapter reads whichever one it refers to at draw time.
	 */
	ArrayList<HistoryItem> pastHistory;
	ArrayList<HistoryItem> currentHistory;
	ArrayList<HistoryItem> displayedHistory;
	private String filemanagerstring;
	private String selectedImagePath;

	/**
	 * 1 shows current contests, 2 past contests, 3 all contests. It is kept so that a refresh in
	 * getHistoryData reapplies the filter last chosen.
	 */
	int HISTORY_FILTER = 1;
	/**
	 * DatePicker months are zero-based, so one is added before storing. Picking 5 March 2000
	 * arrives as month 2, which gives arrDOB {"2000","3","5"} and the text "5-3-2000"
	 * (day-month-year).
	 */
	DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month,
				int day) {
			arrDOB[0] = new StringBuilder().append(year).toString();
			arrDOB[1] = new StringBuilder().append(month + 1).toString();
			arrDOB[2] = new StringBuilder().append(day).toString();
			txtDob.setText(new StringBuilder().append(day).append("-")
					.append(month + 1).append("-").append(year));

		}
	};

	/**
	 * Inflates the layout, wires the click listeners, and builds the history filter popup and the
	 * avatar dialog. These fields must exist before onActivityCreated starts the loads whose
	 * callbacks write into them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("create view");
		View v = inflater.inflate(R.layout.account_fragment_l, container, false);

		v.findViewById(R.id.submenu1a).setOnClickListener(this);
		v.findViewById(R.id.submenu1b).setOnClickListener(this);
		v.findViewById(R.id.submenu2a).setOnClickListener(this);
		v.findViewById(R.id.submenu2b).setOnClickListener(this);
		v.findViewById(R.id.submenu3a).setOnClickListener(this);
		v.findViewById(R.id.submenu3b).setOnClickListener(this);

		sub1 = (ViewSwitcher) v.findViewById(R.id.submenu1);
		sub2 = (ViewSwitcher) v.findViewById(R.id.submenu2);
		sub3 = (ViewSwitcher) v.findViewById(R.id.submenu3);

		// contentMenu1
		imgProfile = (ImageView) v.findViewById(R.id.imgProfile);
		txtName = (TextView) v.findViewById(R.id.txtName);
		txtNickName = (EditText) v.findViewById(R.id.txtNickName);
		txtFirstName = (EditText) v.findViewById(R.id.txtFirstName);
		txtLastName = (EditText) v.findViewById(R.id.txtLastName);
		txtContactNo = (EditText) v.findViewById(R.id.txtContactNo);
		txtPass = (EditText) v.findViewById(R.id.txtPass);
		txtRePass = (EditText) v.findViewById(R.id.txtRePass);
		txtDob = (TextView) v.findViewById(R.id.txtDOB);
		v.findViewById(R.id.btnUpdate).setOnClickListener(this);
		txtDob.setOnClickListener(this);

		// contentMenu2
		txtMailTitle = (TextView) v.findViewById(R.id.txtTitle);
		txtMailDate = (TextView) v.findViewById(R.id.txtDate);
		txtMailMessage = (TextView) v.findViewById(R.id.txtMessage);
		mailList = (ListView) v.findViewById(R.id.mailList);

		// contentMenu3
		btnFilter = (Button) v.findViewById(R.id.btnFilter);
		historyList = (ListView) v.findViewById(R.id.historyList);

		// Inflated with no parent because a PopupWindow hosts it, not the fragment's view tree.
		View vHistory = inflater.inflate(R.layout.history_filter, null);

		// Each filter option points displayedHistory at a different list and sets a new adapter so
		// the list reads it. It then records the choice for the next refresh.
		vHistory.findViewById(R.id.filter1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnFilter.setText(getActivity().getResources()
								.getString(R.string.currentcontest));
						dialogHistoryFilterPopup.dismiss();
						displayedHistory = currentHistory;
						historyAdapter = new HistoryAdapter();
						historyList.setAdapter(historyAdapter);
						HISTORY_FILTER = 1;
					}
				});
		vHistory.findViewById(R.id.filter2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnFilter.setText(getActivity().getResources()
								.getString(R.string.expiredcontest));
						displayedHistory = pastHistory;
						dialogHistoryFilterPopup.dismiss();
						historyAdapter = new HistoryAdapter();
						historyList.setAdapter(historyAdapter);
						HISTORY_FILTER = 2;
					}
				});
		vHistory.findViewById(R.id.filter3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnFilter.setText(getActivity().getResources()
								.getString(R.string.landing_all));
						// With no history loaded yet, the list keeps showing whatever
						// displayedHistory already referred to.
						if (hRaw != null)
							displayedHistory = hRaw.getArrListHistory();
						dialogHistoryFilterPopup.dismiss();
						historyAdapter = new HistoryAdapter();
						historyList.setAdapter(historyAdapter);
						HISTORY_FILTER = 3;
					}
				});

		dialogHistoryFilterPopup = new PopupWindow(vHistory,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// A background drawable, together with focusable set to true, lets the popup close when
		// the user touches outside it.
		dialogHistoryFilterPopup.setBackgroundDrawable(new BitmapDrawable());

		System.out.println("filterwidth:" + btnFilter.getWidth());
		btnFilter.setOnClickListener(this);

		v.findViewById(R.id.btnGo).setOnClickListener(this);

		// Built once and reused; imgAvatar is its content and holds the chosen bitmap, which
		// doUpload reads back.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Update Profile Photo");

		imgAvatar = new ImageView(getActivity());
		builder.setView(imgAvatar);
		builder.setPositiveButton(
				getActivity().getResources().getString(R.string.upload),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						doUpload();
					}
				});
		builder.setNegativeButton(
				getActivity().getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		dialogUpdateAvatar = builder.create();

		return v;
	}

	/**
	 * The history lists are created here, before any load can use them. The three adjustSubButton
	 * calls then start loads: first the section from Config, then mail, then history. If Config
	 * holds 2, the mailbox is fetched twice, and SUB_MENU_FLAG ends at 3 either way.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("create");
		displayedHistory = new ArrayList<HistoryItem>();
		currentHistory = new ArrayList<HistoryItem>();
		pastHistory = new ArrayList<HistoryItem>();

		SUB_MENU_FLAG = Config.ACCOUNT_SUB_MENU_FLAG;

		adjustSubButton();
		SUB_MENU_FLAG = 2;

		adjustSubButton();
		SUB_MENU_FLAG = 3;

		adjustSubButton();
	}

	/**
	 * Throws when the host does not implement onCustomClickListener, so listener is set on every
	 * attached instance.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof onCustomClickListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnJoinClickListener");
		}
		listener = (onCustomClickListener) activity;
	}

	/**
	 * Both buttons of each submenu pair share one case. Switching sections requires isLogedIn and
	 * otherwise shows a toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submenu1a:
		case R.id.submenu1b:
			if (isLogedIn()) {
				SUB_MENU_FLAG = 1;
				adjustSubButton();
			} else
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.pleaseloginfirst), Toast.LENGTH_SHORT)
						.show();
			break;
		case R.id.submenu2a:
		case R.id.submenu2b:
			if (isLogedIn()) {
				SUB_MENU_FLAG = 2;
				adjustSubButton();
			} else
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.pleaseloginfirst), Toast.LENGTH_SHORT)
						.show();
			break;
		case R.id.submenu3a:
		case R.id.submenu3b:
			if (isLogedIn()) {
				SUB_MENU_FLAG = 3;
				adjustSubButton();
			} else
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.pleaseloginfirst), Toast.LENGTH_SHORT)
						.show();
			break;

		// imgProfile gets this listener only in a successful profile load, so the gallery cannot
		// open before then.
		case R.id.imgProfile:
			openGallery();
			break;
		case R.id.txtDOB:
			if (datePickerDialog != null)
				datePickerDialog.show();
			else
				Toast.makeText(getActivity(), getActivity().getResources()
						.getString(R.string.contentnotready), Toast.LENGTH_SHORT).show();
			break;
		// arrDOB is only set after a successful profile load, so a non-null arrDOB also means
		// profile is non-null for doUpdate.
		case R.id.btnUpdate:
			if (arrDOB != null)
				doUpdate();
			else
				Toast.makeText(getActivity(), getActivity().getResources()
						.getString(R.string.contentnotready), Toast.LENGTH_SHORT).show();
			break;
		case R.id.btnFilter:
			// Width is read at click time, after layout, and the popup is made 5 pixels narrower
			// than the button it drops down from.
			dialogHistoryFilterPopup.setWidth(btnFilter.getMeasuredWidth() - 5);
			dialogHistoryFilterPopup.showAsDropDown(btnFilter);
			break;
		case R.id.btnGo:
			getHistoryData();
			break;
		default:
			// Ids not listed above are forwarded to the host activity.
			listener.onCustomClick(v.getId());
			break;
		}

	}

	/**
	 * Sends first name, last name and contact number from the text fields, the date of birth from
	 * arrDOB, and job and blog unchanged from the loaded profile. The two password fields are sent
	 * only when the first one is non-empty, and both go as typed, with no local comparison.
	 */
	private void doUpdate() {
		dialog.show();
		profile.setFirstName(txtFirstName.getText().toString());
		profile.setLastName(txtLastName.getText().toString());
		profile.setContactNumber(txtContactNo.getText().toString());

		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("cmd", "update"));
		entity.add(new BasicNameValuePair("year", arrDOB[0]));
		entity.add(new BasicNameValuePair("month", arrDOB[1]));
		entity.add(new BasicNameValuePair("day", arrDOB[2]));
		entity.add(new BasicNameValuePair("job", profile.getJobTitle()));
		entity.add(new BasicNameValuePair("acc_fname", profile.getFirstName()));
		entity.add(new BasicNameValuePair("acc_lname", profile.getLastName()));
		entity.add(new BasicNameValuePair("acc_num", profile
				.getContactNumber()));
		entity.add(new BasicNameValuePair("acc_blog", profile.getBlog()));
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		if (txtPass.getText().toString().length() > 0) {
			entity.add(new BasicNameValuePair("pwd", txtPass.getText()
					.toString()));
			entity.add(new BasicNameValuePair("pwdcompare", txtRePass.getText()
					.toString()));
		}
		entity.add(new BasicNameValuePair("logintoken", getToken()));

		AsyncHttpPost postUpdate = new AsyncHttpPost(getActivity(), entity);
		postUpdate.execute(Config.URI_PROFILE);
		postUpdate.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {

			@Override
			public void doServerError() {
				dialog.hide();
			}

			@Override
			public void doError() {
				dialog.hide();

			}

			@Override
			public void doSuccess(String result) {
				System.out.println(result);
				dialog.hide();
				// The update response replaces the loaded profile, so the next update sends job
				// and blog from whatever this response contained.
				profile = null;

				profile = new ParserProfile(result).getData();

				if (profile.getResult() == 200) {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.success), Toast.LENGTH_SHORT)
							.show();

				} else {
					Toast.makeText(getActivity(), profile.getInfo(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Loads data for the current SUB_MENU_FLAG without checking login; the login checks happen in
	 * onClick.
	 */
	private void adjustSubButton() {
		sub1.setDisplayedChild(0);
		sub2.setDisplayedChild(0);
		sub3.setDisplayedChild(0);

		switch (SUB_MENU_FLAG) {
		case 1:
			getProfileData();
			break;
		case 2:
			getMailboxData();
			break;
		case 3:
			getHistoryData();
			break;
		}
	}

	/**
	 * On result 200 it fills the profile views and builds the date picker. All of that runs inside
	 * one try block, so a malformed value stops the filling partway and only prints the trace.
	 */
	private void getProfileData() {
		dialog.show();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("cmd", "display"));
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		entity.add(new BasicNameValuePair("logintoken", getToken()));
		postP = new AsyncHttpPost(getActivity(), entity);
		postP.execute(Config.URI_PROFILE);
		postP.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {

			@Override
			public void doServerError() {
				dialog.dismiss();
			}

			@Override
			public void doError() {
				dialog.dismiss();
			}

			@Override
			public void doSuccess(String result) {
				Log.v("xml", result);
				profile = new ParserProfile(result).getData();

				if (profile.getResult() == 200) {

					try {
						// The image address is kept as the view's tag, and the click listener is
						// added only now that a profile exists.
						imgProfile.setTag(profile.getImage());
						imgProfile.setOnClickListener(AccountFragmentL.this);
						loader.DisplayImage(profile.getImage(), getActivity(),
								imgProfile);
						txtName.setText(profile.getFirstName() + " "
								+ profile.getLastName());
						txtFirstName.setText(profile.getFirstName());
						txtLastName.setText(profile.getLastName());
						txtContactNo.setText(profile.getContactNumber());
						// A date of birth of "1985-7-20" becomes {"1985","7","20"}, shows as
						// "20-7-1985" and opens the picker at month 6. An empty value falls back
						// to 1 January 1970.
						if (profile.getDob().length() > 0) {
							arrDOB = profile.getDob().split("-");
						} else {
							arrDOB = new String[3];
							arrDOB[0] = "1970";
							arrDOB[1] = "1";
							arrDOB[2] = "1";
						}

						txtDob.setText(arrDOB[2] + "-" + arrDOB[1] + "-"
								+ arrDOB[0]);

						datePickerDialog = new DatePickerDialog(getActivity(),
								myDateSetListener, Integer.parseInt(arrDOB[0]),
								Integer.parseInt(arrDOB[1]) - 1,
								Integer.parseInt(arrDOB[2]));

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(getActivity(), profile.getInfo(),
							Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends no cmd field, and unlike the profile and history calls it does not check a result
	 * code: any successful response replaces mailBox and the adapter.
	 */
	private void getMailboxData() {
		dialog.show();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		entity.add(new BasicNameValuePair("logintoken", getToken()));
		postM = new AsyncHttpPost(getActivity(), entity);
		postM.execute(Config.URI_MAILBOX);
		postM.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {

			@Override
			public void doServerError() {
				dialog.hide();
			}

			@Override
			public void doError() {
				dialog.hide();
			}

			@Override
			public void doSuccess(String result) {
				dialog.hide();
				System.out.println("" + result);

				mailBox = new ParserMailBox(result).getData();
				mailAdapter = new MailAdapter();
				mailList.setAdapter(mailAdapter);
			}
		});
	}

	/**
	 * Runs both from adjustSubButton and from btnGo. The filter in HISTORY_FILTER is reapplied to
	 * the new data.
	 */
	private void getHistoryData() {
		dialog.show();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		entity.add(new BasicNameValuePair("logintoken", getToken()));
		postH = new AsyncHttpPost(getActivity(), entity);
		postH.execute(Config.URI_HISTORY);
		postH.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {

			@Override
			public void doServerError() {
				dialog.hide();
			}

			@Override
			public void doError() {
				dialog.hide();
			}

			@Override
			public void doSuccess(String result) {
				System.out.println(result);
				hRaw = null;
				// displayedHistory points at one of these lists rather than a copy, so clearing
				// them also empties what the current adapter shows; that adapter is told below
				// when no new adapter is set.
				currentHistory.clear();
				pastHistory.clear();
				displayedHistory.clear();

				hRaw = new ParserHistory(result).getData();
				try {
					// Items are split by status before the result code is checked. An item with a
					// null status throws into the catch, which skips the rest of the split and the
					// new adapter.
					for (int i = 0; i < hRaw.getArrListHistory().size(); i++)
						if (hRaw.getArrListHistory().get(i).getStatus()
								.equals("Current")) {
							currentHistory.add(hRaw.getArrListHistory().get(i));
							System.out.println("asdf");
						} else if (hRaw.getArrListHistory().get(i).getStatus()
								.equals("Past"))
							pastHistory.add(hRaw.getArrListHistory().get(i));

					// On a non-200 result the lists keep what the split put in them and no new
					// adapter is set. The notify call below still refreshes the existing adapter.
					if (hRaw.getResult() == 200) {
						switch (HISTORY_FILTER) {
						case 1:
							displayedHistory = currentHistory;
							break;
						case 2:
							displayedHistory = pastHistory;
							break;
						case 3:
							displayedHistory = hRaw.getArrListHistory();
							break;
						}
						System.out.println(displayedHistory.size() + "");

						historyAdapter = new HistoryAdapter();
						historyList.setAdapter(historyAdapter);
					} else {
						Toast.makeText(getActivity(), hRaw.getInfo(),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reaches the adapter left over from an earlier load or filter choice when no new
				// one was set above.
				if (historyAdapter != null)
					historyAdapter.notifyDataSetChanged();

				dialog.hide();
			}
		});
	}

	/**
	 * Must be implemented by the hosting activity; onAttach enforces this.
	 */
	public interface onCustomClickListener {
		public void onCustomClick(int viewId);
	}

	/**
	 * Opens a chooser for any image content; the pick comes back in onActivityResult under
	 * SELECT_PICTURE.
	 */
	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, getActivity()
				.getResources().getString(R.string.selectpicture)),
				SELECT_PICTURE);
	}

	/**
	 * getPath already falls back to the uri's own path, so the second branch runs only when that
	 * path is null too. Either way the decoded bitmap, or null, goes to dialogUpdateAvatar.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				Uri selectedImageUri = data.getData();

				// MEDIA GALLERY
				selectedImagePath = getPath(selectedImageUri);

				// Parsing URI into Path
				filemanagerstring = selectedImageUri.getPath();

				if (selectedImagePath != null) {
					System.out.println(selectedImagePath);

				} else {
					System.out.println("selectedImagePath is null");
				}

				if (filemanagerstring != null) {
					System.out.println(filemanagerstring);
				} else {
					System.out.println("filemanagerstring is null");
				}

				// Decoding Path to Media Gallery bmp
				if (selectedImagePath != null) {
					System.out
							.println("selectedImagePath is the right one for you!");
					Bitmap bmp = BitmapFactory.decodeFile(selectedImagePath);
					dialogUpdateAvatar(bmp);
				}
				// Decoding Path to Other Media File
				else {
					Bitmap bmp = BitmapFactory.decodeFile(filemanagerstring);
					dialogUpdateAvatar(bmp);
					System.out
							.println("filemanagerstring is the right one for you!");
				}
			}
		}

	}

	/**
	 * Asks the media store for the file path column of the uri and reads the first row. If the
	 * query gives no cursor or the column holds null, it returns uri.getPath() instead.
	 * managedQuery ties the cursor's lifecycle to the activity.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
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

	ImageView imgAvatar;

	/**
	 * A null bitmap, meaning the file could not be decoded, shows a toast and skips the dialog.
	 */
	private void dialogUpdateAvatar(Bitmap bmp) {
		if (bmp == null) {
			Toast.makeText(getActivity(), getActivity().getResources()
					.getString(R.string.failedtoloadbitmap), Toast.LENGTH_SHORT).show();
			return;
		}
		imgAvatar.setImageBitmap(bmp);
		dialogUpdateAvatar.show();
	}

	/**
	 * Reads the bitmap back from imgAvatar, compresses it to JPEG at quality 90, and posts it as
	 * part "upload" named image.jpg, along with the acc_id and logintoken string parts. On success
	 * it reloads the profile so the new image appears.
	 */
	private void doUpload() {
		dialog.show();
		dialogUpdateAvatar.dismiss();
		Bitmap bitmapOrg = ((BitmapDrawable) imgAvatar.getDrawable())
				.getBitmap();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();

		bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);

		byte[] ba = bao.toByteArray();

		MultipartEntity entity = new MultipartEntity();
		ByteArrayBody bab = new ByteArrayBody(ba, "image.jpg");
		entity.addPart("upload", bab);
		// StringBody declares UnsupportedEncodingException; when it is thrown, the request goes
		// out without the text parts after the one that failed.
		try {
			FormBodyPart bodyPart = new FormBodyPart("acc_id", new StringBody(
					getAccId()));
			entity.addPart(bodyPart);
			FormBodyPart bodyPart1 = new FormBodyPart("logintoken",
					new StringBody(getToken()));
			entity.addPart(bodyPart1);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		System.out.println(entity.toString());
		AsyncHttpPostImage postImage = new AsyncHttpPostImage(getActivity(),
				entity);
		postImage.execute(Config.URI_PROFILE_UPLOAD);
		postImage
				.setOnSuccessListener(new AsyncHttpPostImage.OnPostImageSuccessListener() {

					@Override
					public void doServerError() {
						dialog.hide();
					}

					@Override
					public void doError() {
						dialog.hide();
					}

					@Override
					public void doSuccess(String result) {
						dialog.hide();
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.success), Toast.LENGTH_SHORT)
								.show();

						getProfileData();
					}
				});
	}

	/**
	 * Reads mailBox directly, so it must only be set after mailBox is assigned. getItem and
	 * getItemId return placeholders because rows are drawn and clicked by position.
	 */
	private class MailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mailBox.getArrListMail().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = convertView;
			Holder holder;

			// New rows are inflated and their holder cached in the default tag. Recycled rows
			// reuse that holder.
			if (row == null) {
				holder = new Holder();

				row = inflater.inflate(R.layout.mail_list, parent, false);
				holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
				holder.txtMessage = (TextView) row.findViewById(R.id.txtMessage);
				holder.txtDate = (TextView) row.findViewById(R.id.txtDate);

				row.setTag(holder);
			} else {
				holder = (Holder) row.getTag();
			}

			holder.txtTitle.setText(mailBox.getArrListMail().get(position)
					.getMessageTitle());
			holder.txtMessage.setText(mailBox.getArrListMail().get(position)
					.getMessageContent());
			holder.txtDate.setText(mailBox.getArrListMail().get(position)
					.getReceivedDate());
			// The position is stored under a separate tag key so it does not overwrite the holder.
			// It is rewritten on every bind, so a recycled row opens the mail it currently shows.
			row.setTag(R.id.AccountFragment, position);

			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						int pos = Integer.parseInt(v
								.getTag(R.id.AccountFragment) + "");

						txtMailTitle.setText(mailBox.getArrListMail().get(pos)
								.getMessageTitle());
						txtMailDate.setText(mailBox.getArrListMail().get(pos)
								.getReceivedDate());
						txtMailMessage.setText(mailBox.getArrListMail().get(pos)
								.getMessageContent());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return row;
		}

		private class Holder {
			TextView txtTitle, txtMessage, txtDate;

		}
	}

	/**
	 * getCount and getView read displayedHistory at call time, so the adapter follows whichever
	 * list the field currently refers to.
	 */
	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return displayedHistory.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			Holder holder;
			if (row == null) {
				holder = new Holder();

				row = inflater.inflate(R.layout.contest_history_item, parent,
						false);

				holder.txtCampaign = (TextView) row
						.findViewById(R.id.txtCampaign);
				holder.txtStatus = (TextView) row.findViewById(R.id.txtStatus);
				holder.txtType = (TextView) row.findViewById(R.id.txtType);
				holder.txtDuration = (TextView) row
						.findViewById(R.id.txtDuration);
				holder.txtJoinTime = (TextView) row
						.findViewById(R.id.txtJoinTime);
				holder.txtSignUp = (TextView) row.findViewById(R.id.txtSignUp);
				holder.txtWinner = (TextView) row.findViewById(R.id.txtWinner);

				row.setTag(holder);
			} else {
				holder = (Holder) row.getTag();

			}
			// A field that throws only leaves the rest of this row unfilled, but the campaign tag
			// below is outside the try.
			try {
				holder.txtCampaign.setText(displayedHistory.get(position)
						.getName());
				holder.txtStatus.setText(displayedHistory.get(position)
						.getStatus());
				holder.txtType.setText(displayedHistory.get(position).getType());
				holder.txtDuration.setText(displayedHistory.get(position)
						.getEndDate());
				holder.txtJoinTime.setText(displayedHistory.get(position)
						.getJoinDate());
				holder.txtSignUp.setText(displayedHistory.get(position)
						.getSignup());
				holder.txtWinner.setText(displayedHistory.get(position)
						.getWinnerstatus());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The campaign id rides on the name view's tag. A click puts it in the shared
			// Config.CAMPAIGN_ID and opens CampaignDetailActivity with no extras, so the id
			// reaches that screen through Config.
			holder.txtCampaign.setTag(displayedHistory.get(position)
					.getCampaignId());
			holder.txtCampaign.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Config.CAMPAIGN_ID = v.getTag() + "";

					Intent i = new Intent(getActivity(),
							CampaignDetailActivity.class);
					startActivity(i);
				}
			});
			return row;
		}

		private class Holder {
			TextView txtCampaign, txtStatus, txtType, txtDuration, txtJoinTime,
					txtSignUp, txtWinner;
		}
	}
}
