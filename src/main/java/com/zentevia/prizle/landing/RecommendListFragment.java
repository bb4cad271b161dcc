/*
 * Builds a landing screen that loads a recommendation feed once the host activity exists, then
 * lets the user switch between featured, popular, ending-soon and highest-value lists, or run a
 * campaign search by contest type or prize category. Every submenu and filter button goes through
 * onClick to myClickMethod, which sets SUB_MENU_FLAG and COUNT, builds a fresh ListAdapter and
 * calls adjustSubButton to pick switcher children and the static SCREEN_STATE. ListAdapter reads
 * SUB_MENU_FLAG each time it binds a row to choose the backing list, so the flag, COUNT and the
 * loaded data must change together. On tablets, filter and search results are not shown in the
 * local list; they go into the activity's intent as "campaign" and the activity is notified
 * through OnCampaignRightListingListener, while row taps go to OnCampaignClickListener. The shared
 * Config fields IS_FROM_ALL, BACK_WORD and PRIZE_CATEGORY carry the chosen list's context to other
 * screens.
 */
package com.zentevia.prizle.landing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.zentevia.prizle.POJO.Campaign;
import com.zentevia.prizle.POJO.Recommend;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.AsyncHttpPost.OnSuccessListener;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.ImageLoader;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.parser.ParserCampaign;
import com.zentevia.prizle.parser.ParserRecommend;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * DefaultLocale is suppressed because the contest-type cases in myClickMethod call toUpperCase()
 * without a Locale, so the default locale decides the case mapping.
 */
@SuppressLint("DefaultLocale")
public class RecommendListFragment extends MyFragment implements OnClickListener {

	/**
	 * Set from the host activity in onAttach and called with the campaign id when a row is tapped.
	 */
	OnCampaignClickListener listener;
	/**
	 * Used on tablets to tell the activity that a campaign list has been placed in its intent
	 * under "campaign".
	 */
	OnCampaignRightListingListener rightListener;
	ListView recommendList;
	/**
	 * Stays null until the first getData request succeeds; every myClickMethod branch that reads
	 * it checks for null and shows the contentnotready toast instead.
	 */
	Recommend recommendData;
	/**
	 * Holds only the recommendation request; each doSearch call builds its own local request.
	 */
	AsyncHttpPost post;
	LayoutInflater inflater;
	/**
	 * Replaced by a new adapter on every list change rather than notified, so the adapter
	 * constructor's COUNT check and tablet first-row click run again each time.
	 */
	ListAdapter listAdapter;
	ImageLoader loader;
	/**
	 * Created in onActivityCreated; getData and both doSearch methods show it, and every callback
	 * dismisses it.
	 */
	ProgressDialog dialog;
	/**
	 * Chooses both the screen mode and the row source: 1 featured, 2 or 5 popular, 3 or 6 ending
	 * soon, 7 highest value, 4 the all-category menu, 8 search results. It starts at 1 so the
	 * first loaded feed shows featured items.
	 */
	int SUB_MENU_FLAG = 1;
	/**
	 * Row count reported by ListAdapter; it must equal the size of the list that SUB_MENU_FLAG
	 * selects, because getView calls get(position) on that list and a larger COUNT would throw
	 * IndexOutOfBoundsException.
	 */
	int COUNT = 0;
	/**
	 * Set by the contest-type filter cases and by doSearch(int) before a search, so that the
	 * tablet success path can build BACK_WORD as "Back to " plus this name.
	 */
	String categoryName;
	/**
	 * Last parsed search response; getView reads its items when SUB_MENU_FLAG is 8.
	 */
	Campaign campaignResult;
	/**
	 * Shows the chosen prize category's name; made visible after a prize category search succeeds
	 * and hidden at the start of every myClickMethod call.
	 */
	Button prizleFilter;

	/**
	 * In each switcher, child 1 marks that submenu as selected and child 0 as not selected;
	 * adjustSubButton and displayPrizeCategory set all four at once so only one looks selected.
	 */
	ViewSwitcher sub1, sub2, sub3, sub4;
	/**
	 * Child 0 is the campaign list, child 1 the all-category menu shown for flag 4, and child 2
	 * the prize category panel shown by displayPrizeCategory.
	 */
	ViewFlipper landingContent;

	/**
	 * Filled by createPrizeCategory with one button per entry of the prizecategory array.
	 */
	LinearLayout layoutPrizeCategory;
	
	/**
	 * SCREEN_STATE is static, so that LandingActivity reads it; onCreate sets it back to
	 * SCREEN_NORMAL, the first page of each new fragment.
	 */
	static int SCREEN_STATE;
	/**
	 * SCREEN_ALL_1 is set for the all-category menu, SCREEN_ALL_2 for the prize category panel and
	 * SCREEN_ALL_RESULT for any flag other than 1 to 4.
	 */
	public static final int SCREEN_NORMAL = 0;
	public static final int SCREEN_ALL_1 = 1;
	public static final int SCREEN_ALL_2 = 2;
	public static final int SCREEN_ALL_RESULT = 3;

	/**
	 * Campaign id of the last tapped row; getView highlights a row whose id matches, so the
	 * highlight comes back when the row is recycled or the list is rebuilt.
	 */
	String currentId = "";
	
	/**
	 * Looked up only on tablets, so it stays null on phones; showTabletComponent repeats the
	 * isTablet check before using it.
	 */
	Button btnPrizeCategory;
	/**
	 * filter8 opens the prize category panel and is not kept in a field, so adjustFilterButton
	 * never restyles it.
	 */
	Button filterButton1,filterButton2,filterButton3;
	Button filterButton4,filterButton5,filterButton6,filterButton7,filterButton9;
	Button filterButton10,filterButton11,filterButton12,filterButton13;
	
	/**
	 * Fails fast with ClassCastException unless the host activity implements both callback
	 * interfaces, because the later calls cast nothing and assume both are present.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// make sure activity implemented our listener
		if (!(activity instanceof OnCampaignClickListener)) {
			throw new ClassCastException(activity.toString() + " must implemenet OnCampaignClick");
		}
		listener = (OnCampaignClickListener) activity;
		if (!(activity instanceof OnCampaignRightListingListener)) {
			throw new ClassCastException(activity.toString() + " must implemenet OnCampaignRightListing");
		}
		rightListener = (OnCampaignRightListingListener) activity;
	}

	/**
	 * Implemented by the host activity to open the campaign whose id a tapped row carries.
	 */
	public interface OnCampaignClickListener {
		public void OnCampaignClicked(String campId);
	}

	/**
	 * Implemented by the host activity to show the campaign list that this fragment has placed in
	 * the activity's intent under "campaign".
	 */
	public interface OnCampaignRightListingListener {
		public void OnCampaignRightListingClicked();
	}

	/**
	 * Opens the all-category menu through the flag 4 branch of adjustSubButton, which also sets
	 * SCREEN_STATE to SCREEN_ALL_1.
	 */
	void displayALlCategory(){
		SUB_MENU_FLAG = 4;
		adjustSubButton();
	}
	
	/**
	 * Inflates the layout, routes every submenu and filter button to this fragment's onClick, and
	 * on tablets also wires the prize category buttons. It then builds the prize category buttons
	 * before returning the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.recommend_fragment, container, false);
		System.out.println("start createview");
		recommendList = (ListView) v.findViewById(R.id.list1);
		sub1 = (ViewSwitcher) v.findViewById(R.id.submenu1);
		sub2 = (ViewSwitcher) v.findViewById(R.id.submenu2);
		sub3 = (ViewSwitcher) v.findViewById(R.id.submenu3);
		sub4 = (ViewSwitcher) v.findViewById(R.id.submenu4);
		landingContent = (ViewFlipper) v.findViewById(R.id.landingContent);

		v.findViewById(R.id.submenu1a).setOnClickListener(this);
		v.findViewById(R.id.submenu1b).setOnClickListener(this);
		v.findViewById(R.id.submenu2a).setOnClickListener(this);
		v.findViewById(R.id.submenu2b).setOnClickListener(this);
		v.findViewById(R.id.submenu3a).setOnClickListener(this);
		v.findViewById(R.id.submenu3b).setOnClickListener(this);
		v.findViewById(R.id.submenu4a).setOnClickListener(this);
		v.findViewById(R.id.submenu4b).setOnClickListener(this);

		v.findViewById(R.id.filter1).setOnClickListener(this);
		v.findViewById(R.id.filter2).setOnClickListener(this);
		v.findViewById(R.id.filter3).setOnClickListener(this);
		v.findViewById(R.id.filter4).setOnClickListener(this);
		v.findViewById(R.id.filter5).setOnClickListener(this);
		v.findViewById(R.id.filter6).setOnClickListener(this);
		v.findViewById(R.id.filter7).setOnClickListener(this);
		v.findViewById(R.id.filter8).setOnClickListener(this);
		v.findViewById(R.id.filter9).setOnClickListener(this);
		v.findViewById(R.id.filter10).setOnClickListener(this);
		v.findViewById(R.id.filter11).setOnClickListener(this);
		v.findViewById(R.id.filter12).setOnClickListener(this);
		v.findViewById(R.id.filter13).setOnClickListener(this);
		
		filterButton1 = (Button) v.findViewById(R.id.filter1);
		filterButton2 = (Button) v.findViewById(R.id.filter2);
		filterButton3 = (Button) v.findViewById(R.id.filter3);
		filterButton4 = (Button) v.findViewById(R.id.filter4);
		filterButton5 = (Button) v.findViewById(R.id.filter5);
		filterButton6 = (Button) v.findViewById(R.id.filter6);
		filterButton7 = (Button) v.findViewById(R.id.filter7);
		filterButton9 = (Button) v.findViewById(R.id.filter9);
		filterButton10 = (Button) v.findViewById(R.id.filter10);
		filterButton11 = (Button) v.findViewById(R.id.filter11);
		filterButton12 = (Button) v.findViewById(R.id.filter12);
		filterButton13 = (Button) v.findViewById(R.id.filter13);
		
		if(isTablet()){
			
			btnPrizeCategory = (Button) v.findViewById(R.id.btnPrizeCategory);
			btnPrizeCategory.setOnClickListener(this);
			v.findViewById(R.id.ButtonPrizeCategoryWrapper).setOnClickListener(this);
			
			v.findViewById(R.id.btnPrizeCategory2).setOnClickListener(this);
		}
		// Marks the featured submenu as selected so the menu matches SUB_MENU_FLAG's starting
		// value of 1 before any data arrives.
		sub1.setDisplayedChild(1);

		
		prizleFilter = (Button) v.findViewById(R.id.prizleFilter);

		layoutPrizeCategory = (LinearLayout) v.findViewById(R.id.layoutPrizeCategory);
		createPrizeCategory(layoutPrizeCategory);
		
		showTabletComponent();
		
		return v;
	}

	/**
	 * Handles taps on the generated prize category buttons. For example, tapping the third button
	 * reads its tag "3", stores prizeCategory[2] in Config.PRIZE_CATEGORY, calls doSearch(3) and
	 * shows that name on prizleFilter. It then restyles every button and marks the tapped one as
	 * selected.
	 */
	private class PrizeCategoryClick implements OnClickListener{
		
		@Override
		public void onClick(View v) {
			int cat = Integer.parseInt(""+v.getTag());
			String[] prizeCategory = getResources().getStringArray(R.array.prizecategory);
			
			
			// Tags are 1-based (see createPrizeCategory), so one is subtracted to index the
			// 0-based array.
			Config.PRIZE_CATEGORY = prizeCategory[cat-1];

			setTrack("/Landing page - All - Prize Category - " + Config.PRIZE_CATEGORY);
			doSearch(cat);
			prizleFilter.setText(""+v.getTag(R.id.AccountFragment));
			
			LinearLayout ll = (LinearLayout) v.getTag(R.id.addEmail);
			
			float scaledDensity = getActivity().getResources().getDisplayMetrics().scaledDensity;
			// Relies on the container holding exactly one Button per array entry, which
			// createPrizeCategory guarantees by clearing the container before adding. Padding is
			// applied again after each background change because setting a background drawable can
			// replace a view's padding.
			for (int i = 0; i < prizeCategory.length; i++) {
				Button b = (Button) ll.getChildAt(i);
				b.setBackgroundResource(R.drawable.btn_prize_category_bg);
				b.setPadding((int) (10 *scaledDensity),0,0,0);
			}
			
			Button b = (Button) v;
			b.setBackgroundResource(R.drawable.btn_prize_category_bg_selected);
			b.setPadding((int) (10 *scaledDensity),0,0,0);
		}
		
	}
	
	/**
	 * Each button carries three tags: the default tag is its 1-based position as a string, the
	 * R.id.AccountFragment key holds the display text and the R.id.addEmail key holds the
	 * container. Those ids serve only as tag keys here.
	 */
	private void createPrizeCategory(LinearLayout ll) {
		// Clearing first keeps the child count equal to the array length when this runs again with
		// a new view, which the loop in PrizeCategoryClick depends on.
		ll.removeAllViews();
		PrizeCategoryClick prizeClick = new PrizeCategoryClick();
		String[] prizeCategory = getResources().getStringArray(R.array.prizecategory);
		for (int i = 0; i < prizeCategory.length; i++) {

			// Turns 10 into pixels for the left padding; with a scaledDensity of 2.0 the padding
			// is (int) 20.0 = 20 px.
			float scaledDensity = getActivity().getResources().getDisplayMetrics().scaledDensity;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			Button b = new Button(getActivity());
			b.setBackgroundResource(R.drawable.btn_prize_category_bg);
			b.setTextColor(Color.BLACK);
			b.setLayoutParams(lp);
			b.setText(prizeCategory[i]);
			b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			b.setPadding((int) (10 * scaledDensity), 0, 0, 0);
			b.setOnClickListener(prizeClick);
			// Stored as a string and read back with Integer.parseInt in PrizeCategoryClick.
			b.setTag(""+(i+1));
			b.setTag(R.id.AccountFragment, prizeCategory[i]);
			b.setTag(R.id.addEmail,ll);
			ll.addView(b);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These shared values are cleared on each create, so a back label from an earlier search
		// and Back's screen state from an earlier landing screen do not carry over.
		Config.IS_FROM_ALL = false;
		Config.BACK_WORD = "";
		SCREEN_STATE = SCREEN_NORMAL;
		System.out.println("start create");

	}

	/**
	 * Creates the dialog and the image loader before getData, because getData shows the dialog
	 * straight away and the adapter uses the loader for thumbnails; the activity's inflater is
	 * kept for getView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("start activitycreated");

		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(getActivity().getResources().getString(R.string.loading));
		dialog.setMessage(getActivity().getResources().getString(R.string.pleasewait));
		loader = new ImageLoader(getActivity());
		getData();

		setTrack(Config.PAGE_RECOMMEND);

		inflater = getActivity().getLayoutInflater();
		System.out.println("end activitycreate");
	}

	/**
	 * Posts an empty body to the recommendation URI. On success it parses the response into
	 * recommendData and shows the featured list with COUNT taken from getArrFeatured, which
	 * matches flag 1. A server error only closes the dialog. A network error offers a
	 * non-cancelable dialog in which Yes calls getData again, showing the progress dialog once
	 * more.
	 */
	private void getData() {
		dialog.show();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		post = new AsyncHttpPost(getActivity(), entity);
		post.execute(Config.URI_RECCOMEND);
		post.setOnSuccessListener(new OnSuccessListener() {

			@Override
			public void doSuccess(String result) {
				Log.v(getClass().getName(), result);
				ParserRecommend parserData = new ParserRecommend(result);
				recommendData = parserData.getRecommendData();
				Log.v(getClass().getName(), result + "");

				COUNT = recommendData.getArrFeatured().size();
				listAdapter = new ListAdapter();
				recommendList.setAdapter(listAdapter);
				dialog.dismiss();
			}

			@Override
			public void doServerError() {
				dialog.dismiss();
			}

			@Override
			public void doError() {
				dialog.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.networkerror));
				alertDialogBuilder.setMessage(getActivity().getResources().getString(R.string.clickyestoreload));
				alertDialogBuilder.setCancelable(false).setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						getData();
					}
				}).setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}

		});

	}

	/**
	 * Searches campaigns by contest type, sending sort "nosearch" and the given type. On success
	 * it sets flag 8 and stores campaignResult. Phones show the items in the local list, and
	 * adjustSubButton's default branch marks sub4 and sets SCREEN_ALL_RESULT. Tablets wrap the
	 * items in a new Campaign with result 200, put it in the activity's intent as "campaign", set
	 * BACK_WORD from categoryName and notify rightListener.
	 */
	private void doSearch(String type) {
		dialog.show();
		String sort = "nosearch";
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		if (sort.equals("nosearch")) {
			entity.add(new BasicNameValuePair("sort", sort));
			entity.add(new BasicNameValuePair("type", "" + type));
		} else {
			entity.add(new BasicNameValuePair("sort", sort));
		}
		AsyncHttpPost post = new AsyncHttpPost(getActivity(), entity);
		post.execute(Config.URI_CAMPAIGN);
		post.setOnSuccessListener(new OnSuccessListener() {

			@Override
			public void doSuccess(String result) {
				Log.v(getClass().getName(), result);
				SUB_MENU_FLAG = 8;
				
				ParserCampaign parserData = new ParserCampaign(result, "Campaign");
				campaignResult = parserData.getData();
				COUNT = campaignResult.getItems().size();

				if(!isTablet()){
					listAdapter = new ListAdapter();
					recommendList.setAdapter(listAdapter);
					adjustSubButton();
				}else{
					Config.IS_FROM_ALL = true;
					Config.BACK_WORD = "Back to " + categoryName;
					
					Campaign myCampaign = new Campaign();
					myCampaign.setResult(200);
					myCampaign.setItems(campaignResult.getItems());
					getActivity().getIntent().putExtra("campaign", myCampaign);
					
					rightListener.OnCampaignRightListingClicked();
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
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.networkerror));
				alertDialogBuilder.setMessage(getActivity().getResources().getString(R.string.clickyestoreload));
				alertDialogBuilder.setCancelable(false).setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Retries with the same type that started the failed search.
						doSearch(type);
					}
				}).setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}

		});
	}

	/**
	 * Works like doSearch(String) but sends the 1-based prize category as "categorykey" and shows
	 * prizleFilter on success. categoryName is taken from the array here, before execute, so the
	 * tablet path can build BACK_WORD from it; for cat 2 it is prizeCategory[1].
	 */
	private void doSearch(int cat) {
		dialog.show();
		String sort = "nosearch";
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		if (sort.equals("nosearch")) {
			entity.add(new BasicNameValuePair("sort", sort));
			entity.add(new BasicNameValuePair("categorykey", "" + cat));
		} else {
			entity.add(new BasicNameValuePair("sort", sort));
		}
		AsyncHttpPost post = new AsyncHttpPost(getActivity(), entity);
		String[] prizeCategory = getResources().getStringArray(R.array.prizecategory);
		categoryName = prizeCategory[cat-1];
		post.execute(Config.URI_CAMPAIGN);
		post.setOnSuccessListener(new OnSuccessListener() {

			@Override
			public void doSuccess(String result) {
				Log.v(getClass().getName(), result);
				SUB_MENU_FLAG = 8;
				
				prizleFilter.setVisibility(View.VISIBLE);
				

				ParserCampaign parserData = new ParserCampaign(result, "Campaign");
				campaignResult = parserData.getData();

				COUNT = campaignResult.getItems().size();
				
				if(!isTablet()){
					listAdapter = new ListAdapter();
					recommendList.setAdapter(listAdapter);
					adjustSubButton();
				}else{
					Config.IS_FROM_ALL = true;
					Config.BACK_WORD = "Back to " + categoryName;
					
					Campaign myCampaign = new Campaign();
					myCampaign.setResult(200);
					myCampaign.setItems(campaignResult.getItems());
					getActivity().getIntent().putExtra("campaign", myCampaign);
					
					rightListener.OnCampaignRightListingClicked();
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
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.networkerror));
				alertDialogBuilder.setMessage(getActivity().getResources().getString(R.string.clickyestoreload));
				alertDialogBuilder.setCancelable(false).setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Retries with the same category number, which recomputes categoryName as
						// well.
						doSearch(cat);
					}
				}).setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}

		});
	}
	
	/**
	 * Used only on tablets: resets every stored filter button to the default background, then
	 * gives the pressed one the red background, so exactly one of them looks active.
	 */
	private void adjustFilterButton(Button b){
			filterButton1.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton2.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton3.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton4.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton5.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton6.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton7.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton9.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton10.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton11.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton12.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			filterButton13.setBackgroundResource(R.drawable.btn_home_item_all_bg);
			
			b.setBackgroundResource(R.drawable.btn_home_item_all_redbg);
	}
	
	
	/**
	 * Dispatches on the clicked view's id. prizleFilter is hidden first, so it shows again only
	 * after a later prize category search succeeds. Branches that read recommendData show the
	 * contentnotready toast while it is null, meaning before the first load succeeds.
	 */
	@SuppressLint("DefaultLocale")
	public void myClickMethod(View v) {

		
		prizleFilter.setVisibility(View.GONE);
		
		switch (v.getId()) {
		case R.id.submenu1a:
		case R.id.submenu1b:
			// Clears the shared back context so later screens do not show a label left over from
			// an earlier tablet filter or search.
			Config.IS_FROM_ALL = false;
			Config.BACK_WORD = "";
			
			if (recommendData != null) {
				SUB_MENU_FLAG = 1;
				COUNT = recommendData.getArrFeatured().size();
				listAdapter = new ListAdapter();
				recommendList.setAdapter(listAdapter);
				
				adjustSubButton();
				
				setTrack(Config.PAGE_RECOMMEND);
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.contentnotready), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.submenu2a:
		case R.id.submenu2b:
			Config.IS_FROM_ALL = false;
			Config.BACK_WORD = "";
			if (recommendData != null) {
				SUB_MENU_FLAG = 2;
				if (v.getId() == R.id.filter1) {
					SUB_MENU_FLAG = 5;
				}
				COUNT = recommendData.getArrPopular().size();
				listAdapter = new ListAdapter();
				recommendList.setAdapter(listAdapter);
				
				adjustSubButton();
				
				setTrack(Config.PAGE_POPULAR);
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.contentnotready), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.submenu3a:
		case R.id.submenu3b:
			Config.IS_FROM_ALL = false;
			Config.BACK_WORD = "";
			
			if (recommendData != null) {
				SUB_MENU_FLAG = 3;
				if (v.getId() == R.id.filter2) {
					SUB_MENU_FLAG = 5;
				}
				COUNT = recommendData.getArrCountdown().size();
				listAdapter = new ListAdapter();
				recommendList.setAdapter(listAdapter);
				
				adjustSubButton();
				
				setTrack(Config.PAGE_FINAL);
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.contentnotready), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.submenu4a:
		case R.id.submenu4b:
			// Needs no loaded data; it only switches to the all-category menu.
			SUB_MENU_FLAG = 4;
			
			adjustSubButton();

			setTrack(Config.PAGE_ALL);
			break;
			
		// All three ids lead to the same all-category menu.
		case R.id.ButtonPrizeCategoryWrapper:
		case R.id.btnPrizeCategory:	
		case R.id.btnPrizeCategory2:	
			displayALlCategory();
			break;
			
		// Popular list. Flag 5 reads the same popular list in getView as flag 2, but
		// adjustSubButton sends it to the default branch, so sub4 shows as selected and
		// SCREEN_STATE becomes SCREEN_ALL_RESULT. On phones the break inside the if leaves the
		// switch early and skips the tablet steps.
		case R.id.filter1:
		//popular tablet
			if (recommendData != null) {
				SUB_MENU_FLAG = 2;
				if (v.getId() == R.id.filter1) {
					SUB_MENU_FLAG = 5;
				}
				COUNT = recommendData.getArrPopular().size();
				if(!isTablet()){
					
					listAdapter = new ListAdapter();
					recommendList.setAdapter(listAdapter);
					
					adjustSubButton();
					
					break;
				}
				
				// On tablets the list is not bound here; it goes to the activity in a Campaign
				// with result 200, and the Config fields tell later screens which list the user
				// came from.
				adjustFilterButton(filterButton1);
				
				
				Config.IS_FROM_ALL = true;
				Config.BACK_WORD = "Back to popular list" ;
				Config.PRIZE_CATEGORY = getResources().getString(R.string.popular1);
				
				Campaign myCampaign = new Campaign();
				myCampaign.setResult(200);
				myCampaign.setItems(recommendData.getArrPopular());

				getActivity().getIntent().putExtra("campaign",myCampaign);
				rightListener.OnCampaignRightListingClicked();
				
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.contentnotready),
						Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.filter2:
			//ending soon
			if (recommendData != null) {
				// Ending-soon list under flag 6, which getView reads as the countdown list; it
				// follows the same phone and tablet split as filter1.
				SUB_MENU_FLAG = 3;
				if (v.getId() == R.id.filter2) {
					SUB_MENU_FLAG = 6;
				}
				COUNT = recommendData.getArrCountdown().size();
				if(!isTablet()){
					listAdapter = new ListAdapter();
					recommendList.setAdapter(listAdapter);
					
					adjustSubButton();
					
					break;
				}
				
				adjustFilterButton(filterButton2);
				
				Config.IS_FROM_ALL = true;
				Config.BACK_WORD = "Back to ending soon list" ;
				Config.PRIZE_CATEGORY = getResources().getString(R.string.endingsoon1);
				
				Campaign myCampaign = new Campaign();
				myCampaign.setResult(200);
				myCampaign.setItems(recommendData.getArrCountdown());

				getActivity().getIntent().putExtra("campaign",myCampaign);
				rightListener.OnCampaignRightListingClicked();
				
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.contentnotready),
						Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.filter3:
			// highest value
			if (recommendData != null) {
				// Highest-value list under flag 7, which adjustSubButton also treats as a search
				// result screen.
				SUB_MENU_FLAG = 7;
				COUNT = recommendData.getArrHighestValue().size();
				if(!isTablet()){
					listAdapter = new ListAdapter();
					recommendList.setAdapter(listAdapter);
					
					adjustSubButton();
					
					break;
				}
				
				adjustFilterButton(filterButton3);
				
				
				Config.IS_FROM_ALL = true;
				Config.BACK_WORD = "Back to highest value list" ;
				Config.PRIZE_CATEGORY = getResources().getString(R.string.highestvalue1);
				
				Campaign myCampaign = new Campaign();
				myCampaign.setResult(200);
				myCampaign.setItems(recommendData.getArrHighestValue());

				getActivity().getIntent().putExtra("campaign",myCampaign);
				rightListener.OnCampaignRightListingClicked();
				
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.contentnotready),Toast.LENGTH_SHORT).show();
			}
			break;
			
		// Contest-type filters: categoryName is set before doSearch because the tablet success
		// path builds BACK_WORD from it, and PRIZE_CATEGORY holds the upper-cased name. Each case
		// sends its own type string to the server.
		case R.id.filter4:
			categoryName = getResources().getString(R.string.luckydraw1);
			Config.PRIZE_CATEGORY = categoryName.toUpperCase();
			
			if(isTablet()){
				adjustFilterButton(filterButton4);
			}
			
			doSearch("luckydraw");
			break;
		case R.id.filter5:
			categoryName = getResources().getString(R.string.essay1);
			Config.PRIZE_CATEGORY = categoryName.toUpperCase();
			if(isTablet()){
				adjustFilterButton(filterButton5);
			}
			doSearch("essay");
			break;
		case R.id.filter6:
			categoryName = getResources().getString(R.string.photo1);
			Config.PRIZE_CATEGORY = categoryName.toUpperCase();
			
			if(isTablet()){
				adjustFilterButton(filterButton6);
			}
			doSearch("photo");
			break;
		case R.id.filter7:
			categoryName = getResources().getString(R.string.video1);
			Config.PRIZE_CATEGORY = categoryName.toUpperCase();
			
			if(isTablet()){
				adjustFilterButton(filterButton7);
			}
			doSearch("video");
			break;
		
		case R.id.filter9:
			categoryName = getResources().getString(R.string.instagram1);
			Config.PRIZE_CATEGORY = categoryName.toUpperCase();
			
			if(isTablet()){
				adjustFilterButton(filterButton9);
			}
			doSearch("instagram");
			break;
			
		case R.id.filter10:
			categoryName = getResources().getString(R.string.logocontest1);
			Config.PRIZE_CATEGORY = categoryName.toUpperCase();
			
			if(isTablet()){
				adjustFilterButton(filterButton10);
			}
			doSearch("logo");
			break;
			
		case R.id.filter11:
			categoryName = getResources().getString(R.string.logonamecardcontest1);
			Config.PRIZE_CATEGORY = categoryName.toUpperCase();
			
			if(isTablet()){
				adjustFilterButton(filterButton11);
			}
			doSearch("logonamecard");
			break;
			
		case R.id.filter12:
			categoryName = getResources().getString(R.string.brochure1);
			Config.PRIZE_CATEGORY = categoryName.toUpperCase();
			
			if(isTablet()){
				adjustFilterButton(filterButton12);
			}
			doSearch("brochure");
			break;
			
		case R.id.filter13:
			categoryName = getResources().getString(R.string.graphic1);
			Config.PRIZE_CATEGORY = categoryName.toUpperCase();
			
			if(isTablet()){
				adjustFilterButton(filterButton13);
			}
			doSearch("graphic");
			break;
			
		// Opens the prize category panel without a network call.
		case R.id.filter8:
			// PRIZE CATEGORY
			setTrack(Config.PAGE_ALL_PRIZE);
			displayPrizeCategory();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks sub4 as selected, shows child 2 (the prize category buttons) and sets SCREEN_STATE to
	 * SCREEN_ALL_2.
	 */
	void displayPrizeCategory() {
		sub1.setDisplayedChild(0);
		sub2.setDisplayedChild(0);
		sub3.setDisplayedChild(0);
		sub4.setDisplayedChild(1);
		landingContent.setDisplayedChild(2);
		SCREEN_STATE = SCREEN_ALL_2;
	}

	/**
	 * Every submenu, filter and tablet category button reaches myClickMethod through here; prize
	 * category buttons and list rows have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		myClickMethod(v);
	}

	/**
	 * Clears all four submenu switchers, then selects one from SUB_MENU_FLAG. For example, after a
	 * search sets flag 8, the default branch selects sub4, shows the list in child 0 and sets
	 * SCREEN_STATE to SCREEN_ALL_RESULT; flags 5, 6 and 7 land there too.
	 */
	private void adjustSubButton() {
		sub1.setDisplayedChild(0);
		sub2.setDisplayedChild(0);
		sub3.setDisplayedChild(0);
		sub4.setDisplayedChild(0);

		switch (SUB_MENU_FLAG) {
		case 1:
			sub1.setDisplayedChild(1);
			landingContent.setDisplayedChild(0);
			SCREEN_STATE = SCREEN_NORMAL;
			break;
		case 2:
			sub2.setDisplayedChild(1);
			landingContent.setDisplayedChild(0);
			SCREEN_STATE = SCREEN_NORMAL;
			break;
		case 3:
			sub3.setDisplayedChild(1);
			landingContent.setDisplayedChild(0);
			SCREEN_STATE = SCREEN_NORMAL;
			break;
		case 4:
			sub4.setDisplayedChild(1);
			landingContent.setDisplayedChild(1);
			SCREEN_STATE = SCREEN_ALL_1;
			break;
		
		//search result
		default:
			sub4.setDisplayedChild(1);
			landingContent.setDisplayedChild(0);
			SCREEN_STATE = SCREEN_ALL_RESULT;
		}
		
	}

	
	/**
	 * Repeats the tablet check because btnPrizeCategory is looked up only on tablets.
	 */
	private void showTabletComponent(){
		if(isTablet()){
			btnPrizeCategory.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Adapter over whichever list SUB_MENU_FLAG selects, with COUNT as its size. The constructor
	 * shows the nocontest toast when COUNT is 0, which is why callers set COUNT before building
	 * it. On tablets, isFirst makes the first row this adapter binds click itself, so the activity
	 * opens a campaign straight away.
	 */
	private class ListAdapter extends BaseAdapter {

		boolean isFirst = false;
			public ListAdapter(){
				if(isTablet()){
					isFirst = true;
				}
				if(COUNT == 0){
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.nocontest), Toast.LENGTH_SHORT).show();
				}
			}
			
		@Override
		public int getCount() {
			return COUNT;
		}

		@Override
		public Object getItem(int position) {
			// Rows are not identified through adapter items; each row's campaign id is kept as a
			// view tag under R.id.button1 instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a row and its Holder only when no recycled view is given, and otherwise reuses
		 * the Holder from the default tag. The data source is chosen from SUB_MENU_FLAG at bind
		 * time, so changing the flag without a new adapter would bind rows from a different list
		 * using the old COUNT.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			View row = convertView;
			if (row == null) {
				row = inflater.inflate(R.layout.recommend_item, parent, false);
				holder = new Holder();
				holder.title = (TextView) row.findViewById(R.id.textView1);
				holder.desc = (TextView) row.findViewById(R.id.textView2);
				holder.lbl1 = (Button) row.findViewById(R.id.lbl1);
				holder.lbl2 = (Button) row.findViewById(R.id.lbl2);
				holder.lbl3 = (Button) row.findViewById(R.id.lbl3);
				holder.lbl4 = (Button) row.findViewById(R.id.lbl4);
				holder.id = new String();
				holder.thumb = (ImageView) row.findViewById(R.id.thumbnail);
				row.setTag(holder);
			} else {
				holder = (Holder) row.getTag();
			}
			if(SUB_MENU_FLAG == 1){
				holder.id = recommendData.getArrFeatured().get(position).getCampaignId();
				holder.title.setText(recommendData.getArrFeatured().get(position).getName());
				holder.thumb.setTag(recommendData.getArrFeatured().get(position).getUrlImageFullSize());
				loader.DisplayImage(recommendData.getArrFeatured().get(position).getUrlImageFullSize(), getActivity(), holder.thumb);
				holder.desc.setText(getActivity().getResources().getString(R.string.presentedby) + recommendData.getArrFeatured().get(position).getCompany());
				holder.lbl1.setText(recommendData.getArrFeatured().get(position).getSignUp());
				holder.lbl2.setText(recommendData.getArrFeatured().get(position).getTimeLeft());
				holder.lbl3.setText(recommendData.getArrFeatured().get(position).getStatus());
				holder.lbl4.setText(recommendData.getArrFeatured().get(position).getValue());

				// Rows whose status is "LIVE" get btn_detail3 and all others get the expire
				// background; both cases set a background so a recycled row does not keep its
				// previous one.
				if (!recommendData.getArrFeatured().get(position).getStatus().equals("LIVE")) {
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail_expire);
				}else{
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail3);
				}
			}else if(SUB_MENU_FLAG == 2 || SUB_MENU_FLAG == 5){
				holder.id = recommendData.getArrPopular().get(position).getCampaignId();
				holder.title.setText(recommendData.getArrPopular().get(position).getName());
				holder.thumb.setTag(recommendData.getArrPopular().get(position).getUrlImageFullSize());
				loader.DisplayImage(recommendData.getArrPopular().get(position).getUrlImageFullSize(), getActivity(), holder.thumb);
				holder.desc.setText(getActivity().getResources().getString(R.string.presentedby) + recommendData.getArrPopular().get(position).getCompany());
				holder.lbl1.setText(recommendData.getArrPopular().get(position).getSignUp());
				holder.lbl2.setText(recommendData.getArrPopular().get(position).getTimeLeft());
				holder.lbl3.setText(recommendData.getArrPopular().get(position).getStatus());
				holder.lbl4.setText(recommendData.getArrPopular().get(position).getValue());

				if (!recommendData.getArrPopular().get(position).getStatus().equals("LIVE")) {
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail_expire);
				}else{
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail3);
				}
			}else if(SUB_MENU_FLAG == 3 || SUB_MENU_FLAG == 6){
				holder.id = recommendData.getArrCountdown().get(position).getCampaignId();
				holder.title.setText(recommendData.getArrCountdown().get(position).getName());
				holder.thumb.setTag(recommendData.getArrCountdown().get(position).getUrlImageFullSize());
				loader.DisplayImage(recommendData.getArrCountdown().get(position).getUrlImageFullSize(), getActivity(), holder.thumb);
				holder.desc.setText(getActivity().getResources().getString(R.string.presentedby) + recommendData.getArrCountdown().get(position).getCompany());
				holder.lbl1.setText(recommendData.getArrCountdown().get(position).getSignUp());
				holder.lbl2.setText(recommendData.getArrCountdown().get(position).getTimeLeft());
				holder.lbl3.setText(recommendData.getArrCountdown().get(position).getStatus());
				holder.lbl4.setText(recommendData.getArrCountdown().get(position).getValue());

				if (!recommendData.getArrCountdown().get(position).getStatus().equals("LIVE")) {
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail_expire);
				}else{
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail3);
				}
			}else if(SUB_MENU_FLAG == 7){
				holder.id = recommendData.getArrHighestValue().get(position).getCampaignId();
				holder.title.setText(recommendData.getArrHighestValue().get(position).getName());
				holder.thumb.setTag(recommendData.getArrHighestValue().get(position).getUrlImageFullSize());
				loader.DisplayImage(recommendData.getArrHighestValue().get(position).getUrlImageFullSize(), getActivity(), holder.thumb);
				holder.desc.setText(getActivity().getResources().getString(R.string.presentedby) + recommendData.getArrHighestValue().get(position).getCompany());
				holder.lbl1.setText(recommendData.getArrHighestValue().get(position).getSignUp());
				holder.lbl2.setText(recommendData.getArrHighestValue().get(position).getTimeLeft());
				holder.lbl3.setText(recommendData.getArrHighestValue().get(position).getStatus());
				holder.lbl4.setText(recommendData.getArrHighestValue().get(position).getValue());
				if (!recommendData.getArrHighestValue().get(position).getStatus().equals("LIVE")) {
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail_expire);
				}else{
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail3);
				}
			} else if (SUB_MENU_FLAG == 8) {

				holder.id = campaignResult.getItems().get(position).getCampaignId();
				holder.title.setText(campaignResult.getItems().get(position).getName());
				holder.thumb.setTag(campaignResult.getItems().get(position).getUrlImageFullSize());
				loader.DisplayImage(campaignResult.getItems().get(position).getUrlImageFullSize(), getActivity(),
						holder.thumb);
				holder.desc.setText(getActivity().getResources().getString(R.string.presentedby)
										+ campaignResult.getItems().get(position).getCompany());
				holder.lbl1.setText(campaignResult.getItems().get(position).getSignUp());
				holder.lbl2.setText(campaignResult.getItems().get(position).getTimeLeft());
				holder.lbl3.setText(campaignResult.getItems().get(position).getStatus());
				holder.lbl4.setText(campaignResult.getItems().get(position).getValue());

				if (!campaignResult.getItems().get(position).getStatus().equals("LIVE")) {
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail_expire);
				} else {
					holder.lbl3.setBackgroundResource(R.drawable.btn_detail3);
				}
			}

			

			holder.lbl1.setSelected(true);
			holder.lbl2.setSelected(true);
			holder.lbl3.setSelected(true);
			holder.lbl4.setSelected(true);
			// The campaign id is stored on the row view so the click listener can read it from the
			// clicked view itself.
			row.setTag(R.id.button1, holder.id);
			
			// Resets a recycled row to white before checking for a match, so only the row with
			// currentId keeps the gray highlight.
			row.setBackgroundColor(Color.WHITE);
			
			if(holder.id.equals(currentId)){
				row.setBackgroundResource(R.drawable.rect_gray_gradient);
			}
			
			// On tap, records the id, unhighlights the previously tapped row, notifies the
			// activity and highlights this row. previousRow may by then be a recycled view showing
			// another campaign; getView restores highlights from currentId on the next bind.
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentId = ""+v.getTag(R.id.button1); 
					if(previousRow != null){
						previousRow.setBackgroundColor(Color.WHITE);
					}
					
					listener.OnCampaignClicked(""+v.getTag(R.id.button1));
					v.setBackgroundResource(R.drawable.rect_gray_gradient);
					previousRow = v;
				}
			});

			// Fires only once per adapter, on the first row it binds, and only on tablets.
			if(isFirst == true){
				row.performClick();
				isFirst = false;
			}
			
			return row;
		}

		/**
		 * Caches the row's child views and its campaign id so recycled rows skip findViewById.
		 */
		private class Holder {
			TextView title;
			TextView desc;
			ImageView thumb;
			Button lbl1;
			Button lbl2;
			Button lbl3;
			Button lbl4;
			String id;
		}

	}
	
	/**
	 * Row view tapped last, kept in the fragment rather than the adapter so it survives adapter
	 * replacement; it is null until the first tap.
	 */
	View previousRow;

}
