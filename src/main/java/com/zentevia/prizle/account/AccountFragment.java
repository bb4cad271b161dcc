/*
 * Drives a three-tab account screen: profile editing, a mailbox with a detail view, and a contest
 * history list with a current/past/all filter. A sub-menu click sets SUB_MENU_FLAG, and
 * adjustSubButton highlights the chosen switcher, flips the content view and starts the POST
 * request for that tab. Each request's success callback parses the reply and refills the views or
 * adapters. Loading the profile also prepares the date-of-birth array and picker that doUpdate
 * later sends. Picking a gallery image leads through onActivityResult to a preview dialog whose
 * Upload button posts the bitmap and then reloads the profile.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.zentevia.prizle.POJO.History;
import com.zentevia.prizle.POJO.HistoryItem;
import com.zentevia.prizle.POJO.MailBox;
import com.zentevia.prizle.POJO.MailItem;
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
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Clicks on the sub-menu, profile, filter and Go buttons are handled here; any other view id that
 * reaches onClick is forwarded to the host activity.
 */
public class AccountFragment extends MyFragment implements View.OnClickListener {

	/**
	 * The host activity must implement this; onAttach enforces it by casting and rethrowing on
	 * failure.
	 */
	public static interface onCustomClickListener {
		public void onCustomClick(int id);
	}

	onCustomClickListener listener;
	ViewFlipper content;
	ViewSwitcher sub1, sub2, sub3;
	/**
	 * SUB_MENU_FLAG picks the tab, 1 to 3, in adjustSubButton. HISTORY_FILTER remembers the
	 * history view (1 current, 2 past, 3 all), so that getHistoryData reapplies it after every
	 * reload.
	 */
	int SUB_MENU_FLAG = 1, HISTORY_FILTER = 1;
	/**
	 * Holds year, 1-based month and day as strings. It stays null until a profile load succeeds,
	 * and both the Update button and the date listener depend on that.
	 */
	String[] arrDOB;
	protected int hType;

	// tab 1
	ImageView imgProfile;
	/**
	 * The profile tab fields; only first name, last name, contact number and the two password
	 * fields are read back by doUpdate.
	 */
	TextView txtName, txtDob;
	EditText txtNickName, txtFirstName, txtLastName, txtContactNo, txtPass,
			txtRePass;

	// tab2
	TextView txtMailTitle, txtMailDate, txtMailMessage;
	/**
	 * Mail tab list plus the three detail views shown when a row is clicked.
	 */
	ListView mailList;
	MailAdapter mailAdapter;

	// tab3
	Button btnFilter;
	/**
	 * The history list shows whichever list historyItems currently points to; the popup is the
	 * filter drop-down opened from btnFilter.
	 */
	ListView historyList;
	HistoryAdapter historyAdapter;
	Dialog dialogHistoryFilter;
	PopupWindow dialogHistoryFilterPopup;

	/**
	 * historyItems is a reference to currentHistoryItems, pastHistoryItems or the parsed full
	 * list, not a copy, so clearing one of those lists also empties what the adapter shows.
	 */
	ArrayList<HistoryItem> historyItems;
	ArrayList<HistoryItem> currentHistoryItems;
	ArrayList<HistoryItem> pastHistoryItems;

	// data
	Profile profile;
	MailBox mailBox;
	/**
	 * Last parsed history reply; the "all" filter reads its list directly.
	 */
	History hRaw;

	/**
	 * Kept so each tab's request object outlives the method that started it.
	 */
	AsyncHttpPost postM, postP, postH;
	/**
	 * Null until a profile load succeeds; before that, the date field shows a "not ready" toast
	 * instead.
	 */
	DatePickerDialog datePickerDialog;

	/**
	 * imgAvatar holds the chosen bitmap between the preview dialog and doUpload, which reads it
	 * back from the view.
	 */
	AlertDialog dialogUpdateAvatar;
	ImageView imgAvatar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("create view");
		// Every clickable view is wired once here, but imgProfile only gets its listener after a
		// profile load succeeds, so the gallery cannot open before then.
		View v = inflater.inflate(R.layout.account_fragment, container, false);
		v.findViewById(R.id.submenu1a).setOnClickListener(this);
		v.findViewById(R.id.submenu1b).setOnClickListener(this);
		v.findViewById(R.id.submenu2a).setOnClickListener(this);
		v.findViewById(R.id.submenu2b).setOnClickListener(this);
		v.findViewById(R.id.submenu3a).setOnClickListener(this);
		v.findViewById(R.id.submenu3b).setOnClickListener(this);
		sub1 = (ViewSwitcher) v.findViewById(R.id.submenu1);
		sub2 = (ViewSwitcher) v.findViewById(R.id.submenu2);
		sub3 = (ViewSwitcher) v.findViewById(R.id.submenu3);
		content = (ViewFlipper) v.findViewById(R.id.contentFlipper);

		// tab1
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

		// tab2
		txtMailTitle = (TextView) v.findViewById(R.id.txtTitle);
		txtMailDate = (TextView) v.findViewById(R.id.txtDate);
		txtMailMessage = (TextView) v.findViewById(R.id.txtMessage);
		mailList = (ListView) v.findViewById(R.id.mailList);

		// tab3
		btnFilter = (Button) v.findViewById(R.id.btnFilter);
		historyList = (ListView) v.findViewById(R.id.historyList);

		// The filter menu is inflated without a parent because it lives in a PopupWindow, not in
		// the fragment's layout.
		View vHistory = inflater.inflate(R.layout.history_filter, null);
		vHistory.findViewById(R.id.filter1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each filter option repoints historyItems and builds a new adapter,
						// because the list reference itself changes rather than its contents.
						btnFilter.setText(getActivity().getResources()
								.getString(R.string.currentcontest));
						dialogHistoryFilterPopup.dismiss();
						historyItems = currentHistoryItems;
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
						historyItems = pastHistoryItems;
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
						// If no history has been loaded yet, the previous list stays displayed,
						// but the filter still switches to 3.
						btnFilter.setText(getActivity().getResources()
								.getString(R.string.landing_all));
						if (hRaw != null)
							historyItems = hRaw.getArrListHistory();
						dialogHistoryFilterPopup.dismiss();
						historyAdapter = new HistoryAdapter();
						historyList.setAdapter(historyAdapter);
						HISTORY_FILTER = 3;
					}
				});

		// The popup is focusable, and the background drawable lets a touch outside dismiss it.
		dialogHistoryFilterPopup = new PopupWindow(vHistory,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		dialogHistoryFilterPopup.setBackgroundDrawable(new BitmapDrawable());
		System.out.println("filterwidth:" + btnFilter.getWidth());
		btnFilter.setOnClickListener(this);
		v.findViewById(R.id.btnGo).setOnClickListener(this);

		// Avatar dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The avatar dialog is built once and reused; dialogUpdateAvatar only swaps the bitmap in
		// imgAvatar before showing it.
		builder.setTitle(getActivity().getResources().getString(
				R.string.updateprofilephoto));
		imgAvatar = new ImageView(getActivity());
		builder.setView(imgAvatar);
		builder.setPositiveButton(getActivity().getResources().getString(
				R.string.upload), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doUpload();
			}
		});
		builder.setNegativeButton(getActivity().getResources().getString(
				R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogUpdateAvatar = builder.create();

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("create");
		// The lists must exist before adjustSubButton, because a history reply clears them;
		// SUB_MENU_FLAG from Config lets the screen reopen on a chosen tab.
		historyItems = new ArrayList<HistoryItem>();
		currentHistoryItems = new ArrayList<HistoryItem>();
		pastHistoryItems = new ArrayList<HistoryItem>();
		SUB_MENU_FLAG = Config.ACCOUNT_SUB_MENU_FLAG;
		adjustSubButton();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (onCustomClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnJoinClickListener");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submenu1a:
		case R.id.submenu1b:
			// All three tab buttons follow the same rule: a tab can only be switched while logged
			// in; otherwise a toast is shown and the current tab stays.
			if (isLogedIn()) {
				SUB_MENU_FLAG = 1;
				adjustSubButton();
			} else {
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.pleaseloginfirst), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.submenu2a:
		case R.id.submenu2b:
			if (isLogedIn()) {
				SUB_MENU_FLAG = 2;
				adjustSubButton();
			} else {
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.pleaseloginfirst), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.submenu3a:
		case R.id.submenu3b:
			if (isLogedIn()) {
				SUB_MENU_FLAG = 3;
				adjustSubButton();
			} else {
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.pleaseloginfirst), Toast.LENGTH_SHORT)
						.show();
			}
			break;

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

		case R.id.btnUpdate:
			// arrDOB is non-null only after a successful profile load, which also guarantees
			// profile is set when doUpdate runs.
			if (arrDOB != null)
				doUpdate();
			else
				Toast.makeText(getActivity(), getActivity().getResources()
						.getString(R.string.contentnotready), Toast.LENGTH_SHORT).show();
			break;

		case R.id.btnFilter:
			// The width is read at click time because the button has not been laid out yet in
			// onCreateView; the popup is made 5 pixels narrower than the button.
			dialogHistoryFilterPopup.setWidth(btnFilter.getMeasuredWidth() - 5);
			dialogHistoryFilterPopup.showAsDropDown(btnFilter);
			break;

		case R.id.btnGo:
			getHistoryData();
			break;

		default:
			listener.onCustomClick(v.getId());
			break;
		}
	}

	private void doUpdate() {
		// Edited names and contact number are copied into profile first, so the request is built
		// from one object; job and blog are resent as they were last loaded.
		dialog.show();
		profile.setFirstName(txtFirstName.getText().toString());
		profile.setLastName(txtLastName.getText().toString());
		profile.setContactNumber(txtContactNo.getText().toString());

		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("cmd", "update"));
		// arrDOB holds the values from the last load or from the date picker, for example "1990",
		// "5", "12".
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
		// Both password values are sent only when the first field is non-empty; no local
		// comparison of the two is made here.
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
			public void doSuccess(String result) {
				System.out.println(result);
				dialog.hide();
				profile = null;
				// The reply replaces profile, so a failed update leaves profile holding the error
				// result until the next load.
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

	private void adjustSubButton() {
		// All three switchers go back to child 0 before the chosen one is set to child 1, so
		// exactly one tab looks selected. Each switch triggers a fresh network request; a flag
		// outside 1 to 3 leaves no tab selected and fetches nothing.
		sub1.setDisplayedChild(0);
		sub2.setDisplayedChild(0);
		sub3.setDisplayedChild(0);
		switch (SUB_MENU_FLAG) {
		case 1:
			sub1.setDisplayedChild(1);
			// Content children 0 to 2 are the three tabs; child 3 is the mail detail view opened
			// from a mail row.
			content.setDisplayedChild(0);
			getProfileData();
			setTrack(Config.PAGE_ACCOUNT_1);
			break;
		case 2:
			sub2.setDisplayedChild(1);
			content.setDisplayedChild(1);
			getMailboxData();
			setTrack(Config.PAGE_ACCOUNT_2);
			break;
		case 3:
			sub3.setDisplayedChild(1);
			content.setDisplayedChild(2);
			getHistoryData();
			setTrack(Config.PAGE_ACCOUNT_3);
			break;
		default:
			break;
		}
	}

	/**
	 * The picker reports a 0-based month, which is stored 1-based. For example, picking 5 March
	 * 2001 gives month 2, so arrDOB becomes {"2001","3","5"} and the field shows "5-3-2001".
	 */
	DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month, int day) {
			arrDOB[0] = new StringBuilder().append(year).toString();
			arrDOB[1] = new StringBuilder().append(month + 1).toString();
			arrDOB[2] = new StringBuilder().append(day).toString();
			txtDob.setText(new StringBuilder()
					.append(day)
					// Month is 0 based so add 1
					.append("-").append(month + 1).append("-").append(year)
					.toString());
		}
	};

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
			public void doSuccess(String result) {
				Calendar cld = Calendar.getInstance();
				Log.v("xml", result);
				// Only a 200 result fills the form and builds the date picker; any other result
				// shows the server's info text.
				profile = new ParserProfile(result).getData();
				if (profile.getResult() == 200) {
					try {
						imgProfile.setTag(profile.getImage());
						imgProfile.setOnClickListener(AccountFragment.this);
						loader.DisplayImage(profile.getImage(),
								getActivity(), imgProfile);
						txtName.setText(profile.getFirstName() + " "
								+ profile.getLastName());
						txtFirstName.setText(profile.getFirstName());
						txtLastName.setText(profile.getLastName());
						txtContactNo.setText(profile.getContactNumber());
						if (profile.getDob().length() > 0) {
							// The stored date is split on "-" as year-month-day. For "1990-05-12"
							// the field shows "12-05-1990" and the picker opens on month index 4.
							// A year of 0, as in "0000-00-00", replaces all three parts with
							// today's date.
							arrDOB = profile.getDob().split("-");
							int year = Integer.parseInt(arrDOB[0]);
							int month = Integer.parseInt(arrDOB[1]);
							int day = Integer.parseInt(arrDOB[2]);
							arrDOB[0] = year > 0 ? arrDOB[0]
									: new StringBuilder().append(
											cld.get(Calendar.YEAR)).toString();
							arrDOB[1] = year > 0 ? arrDOB[1]
									: new StringBuilder().append(
											cld.get(Calendar.MONTH) + 1)
											.toString();
							arrDOB[2] = year > 0 ? arrDOB[2]
									: new StringBuilder().append(
											cld.get(Calendar.DAY_OF_MONTH))
											.toString();
						} else {
							// An empty stored date also defaults to today, so arrDOB and the
							// picker always exist after a successful load.
							arrDOB = new String[3];
							arrDOB[0] = new StringBuilder().append(
									cld.get(Calendar.YEAR)).toString();
							arrDOB[1] = new StringBuilder().append(
									cld.get(Calendar.MONTH) + 1).toString();
							arrDOB[2] = new StringBuilder().append(
									cld.get(Calendar.DAY_OF_MONTH)).toString();
						}
						txtDob.setText(new StringBuilder().append(arrDOB[2])
								.append("-").append(arrDOB[1]).append("-")
								.append(arrDOB[0]).toString());
						datePickerDialog = new DatePickerDialog(
								getActivity(), myDateSetListener,
								Integer.parseInt(arrDOB[0]),
								Integer.parseInt(arrDOB[1]) - 1,
								Integer.parseInt(arrDOB[2]));
					} catch (Exception e) {
						e.printStackTrace();
						// Any parse failure, such as a date with fewer than three parts or
						// non-numeric parts, resets arrDOB and the picker to today; the date text
						// keeps whatever was set before the failure.
						arrDOB = new String[3];
						arrDOB[0] = new StringBuilder().append(
								cld.get(Calendar.YEAR)).toString();
						arrDOB[1] = new StringBuilder().append(
								cld.get(Calendar.MONTH) + 1).toString();
						arrDOB[2] = new StringBuilder().append(
								cld.get(Calendar.DAY_OF_MONTH)).toString();
						datePickerDialog = new DatePickerDialog(
								getActivity(), myDateSetListener,
								Integer.parseInt(arrDOB[0]),
								Integer.parseInt(arrDOB[1]) - 1,
								Integer.parseInt(arrDOB[2]));
					}
				} else {
					Toast.makeText(getActivity(), profile.getInfo(),
							Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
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

	private void getMailboxData() {
		dialog.show();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		entity.add(new BasicNameValuePair("logintoken", getToken()));
		postM = new AsyncHttpPost(getActivity(), entity);
		postM.execute(Config.URI_MAILBOX);
		postM.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {
			@Override
			public void doSuccess(String result) {
				dialog.hide();
				System.out.println("" + result);
				// mailBox must be set before the adapter is created, because getCount reads it
				// directly.
				mailBox = new ParserMailBox(result).getData();
				mailAdapter = new MailAdapter();
				mailList.setAdapter(mailAdapter);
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

	private void getHistoryData() {
		dialog.show();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		entity.add(new BasicNameValuePair("logintoken", getToken()));
		postH = new AsyncHttpPost(getActivity(), entity);
		postH.execute(Config.URI_HISTORY);
		postH.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {
			@Override
			public void doSuccess(String result) {
				System.out.println(result);
				// The three lists are emptied before parsing, so statuses that are neither
				// "Current" nor "Past" appear only under the "all" filter.
				hRaw = null;
				currentHistoryItems.clear();
				pastHistoryItems.clear();
				historyItems.clear();
				hRaw = new ParserHistory(result).getData();
				try {
					// Items are sorted into the current and past lists before the result code is
					// checked; a missing list throws and is caught below.
					for (int i = 0; i < hRaw.getArrListHistory().size(); i++) {
						if (hRaw.getArrListHistory().get(i).getStatus()
								.equals("Current")) {
							currentHistoryItems.add(hRaw.getArrListHistory()
									.get(i));
							System.out.println("asdf");
						} else if (hRaw.getArrListHistory().get(i).getStatus()
								.equals("Past")) {
							pastHistoryItems.add(hRaw.getArrListHistory()
									.get(i));
						}
					}
					if (hRaw.getResult() == 200) {
						// The saved filter is reapplied, so a reload keeps the view the user
						// picked.
						switch (HISTORY_FILTER) {
						case 1:
							historyItems = currentHistoryItems;
							break;
						case 2:
							historyItems = pastHistoryItems;
							break;
						case 3:
							historyItems = hRaw.getArrListHistory();
							break;
						default:
							break;
						}
						System.out.println(historyItems.size() + "");
						historyAdapter = new HistoryAdapter();
						historyList.setAdapter(historyAdapter);
					} else {
						Toast.makeText(getActivity(), hRaw.getInfo(),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On a non-200 reply or an exception, the existing adapter is refreshed against
				// the cleared lists instead of being replaced.
				if (historyAdapter != null)
					historyAdapter.notifyDataSetChanged();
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

	/**
	 * Reads mailBox directly; getItem and getItemId are not used by this screen, so they return
	 * null and 0.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			Holder holder = null;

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

			// The position is stored under a keyed tag, separate from the holder tag, so recycled
			// rows still carry their current position.
			row.setTag(R.id.AccountFragment, position);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A click shows content child 3 and fills it from the same mail item; if
						// the tag cannot be read as a number, the exception is caught and the view
						// does not change.
						int pos = Integer.parseInt(""
								+ v.getTag(R.id.AccountFragment));
						content.setDisplayedChild(3);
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
			TextView txtTitle, txtDate, txtMessage;
		}
	}

	/**
	 * Shows whichever list historyItems references at the moment getView runs.
	 */
	private class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return historyItems.size();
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
			Holder holder = null;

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
			// Text fields are filled inside a try, so a bad item leaves the recycled row's old
			// text instead of failing the list.
			try {
				holder.txtCampaign
						.setText((historyItems.get(position).getName()));
				holder.txtStatus.setText(historyItems.get(position).getStatus());
				holder.txtType.setText(historyItems.get(position).getType());
				holder.txtDuration.setText(historyItems.get(position)
						.getEndDate());
				holder.txtJoinTime.setText(historyItems.get(position)
						.getJoinDate());
				holder.txtSignUp.setText(historyItems.get(position).getSignup());
				holder.txtWinner.setText(historyItems.get(position)
						.getWinnerstatus());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The campaign id is kept on the name view so the click handler can read it without a
			// position.
			holder.txtCampaign
					.setTag(historyItems.get(position).getCampaignId());
			holder.txtCampaign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On phones the id is passed through the global Config.CAMPAIGN_ID before the
					// detail activity starts; on tablets this click does nothing.
					if (!isTablet()) {
						Config.CAMPAIGN_ID = v.getTag() + "";
						Intent i = new Intent(getActivity(),
								CampaignDetailActivity.class);
						startActivity(i);
					}
				}
			});

			return row;
		}

		private class Holder {
			TextView txtCampaign, txtStatus, txtType, txtDuration, txtJoinTime,
					txtSignUp, txtWinner;
		}
	}

	/**
	 * Request code that matches gallery results in onActivityResult.
	 */
	private static final int SELECT_PICTURE = 1;
	private String selectedImagePath;
	private String filemanagerstring;

	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The chooser lets the user pick any app that returns an image for ACTION_GET_CONTENT.
		startActivityForResult(Intent.createChooser(intent, getActivity()
				.getResources().getString(R.string.selectpicture)),
				SELECT_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				// Both the media-store path and the raw URI path are kept; the first non-null one
				// is decoded, and a file that cannot be decoded gives a null bitmap, which
				// dialogUpdateAvatar reports with a toast.
				Uri selectedImageUri = data.getData();

				// OI FILE Manager
				filemanagerstring = selectedImageUri.getPath();

				// MEDIA GALLERY
				selectedImagePath = getPath(selectedImageUri);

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

				if (selectedImagePath != null) {
					System.out
							.println("selectedImagePath is the right one for you!");
					Bitmap bmp = BitmapFactory.decodeFile(selectedImagePath);
					dialogUpdateAvatar(bmp);
				} else {
					Bitmap bmp = BitmapFactory.decodeFile(filemanagerstring);
					dialogUpdateAvatar(bmp);
					System.out
							.println("filemanagerstring is the right one for you!");
				}
			}
		}
	}

	public String getPath(Uri uri) {
		// Asks the content resolver for the DATA column of the picked URI and reads the first row.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null,
				null);
		String selectedImagePath;
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			selectedImagePath = cursor.getString(column_index);
		} else {
			selectedImagePath = null;
		}
		// fall back to the plain uri path when the media store has no file path
		if (selectedImagePath == null) {
			selectedImagePath = uri.getPath();
		}
		return selectedImagePath;
	}

	private void dialogUpdateAvatar(Bitmap bmp) {
		// A null bitmap stops here, so the Upload button can only be reached with a bitmap already
		// in imgAvatar.
		if (bmp == null) {
			Toast.makeText(getActivity(), getActivity().getResources()
					.getString(R.string.failedtoloadbitmap), Toast.LENGTH_SHORT).show();
			return;
		}
		imgAvatar.setImageBitmap(bmp);
		dialogUpdateAvatar.show();
	}

	private void doUpload() {
		dialog.show();
		dialogUpdateAvatar.dismiss();
		// The bitmap comes back out of the preview view and is re-encoded as JPEG at quality 90 in
		// memory.
		Bitmap bitmapOrg = ((BitmapDrawable) imgAvatar.getDrawable())
				.getBitmap();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);
		byte[] ba = bao.toByteArray();

		MultipartEntity entity = new MultipartEntity();
		ByteArrayBody bab = new ByteArrayBody(ba, "image.jpg");

		// The image is sent as a part named "upload" with the file name image.jpg.
		entity.addPart("upload", bab); // pass the name of the parameter and
										// the actual bitmap data to upload

		try {
			// If building the text parts fails, the request is still sent with the image part
			// only.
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
					public void doSuccess(String result) {
						dialog.hide();
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.success), Toast.LENGTH_SHORT)
								.show();
						// A successful upload reloads the profile, so the new image and fields are
						// fetched again.
						getProfileData();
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
