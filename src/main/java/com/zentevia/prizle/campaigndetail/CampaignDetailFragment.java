/*
 * Shows one contest's details. It resolves a campaign id, posts it to the detail endpoint, parses
 * the reply into a CampaignDetail and fills the header labels, prizes, rules, design-content
 * widgets and entry list from it. Four tab buttons set FLAG, and adjustSubButton maps FLAG to the
 * highlighted sub-button and to the visible page of two switchers. The join, invite, share,
 * favourite and social-post actions all read the shared field cd, so they act on whichever detail
 * was drawn last. The host activity must supply join and back callbacks, and the code relies on
 * members not declared here, such as pref, dialog, loader and inflater.
 */
package com.zentevia.prizle.campaigndetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.zentevia.prizle.POJO.CampaignDetail;
import com.zentevia.prizle.POJO.CampaignDetailDesignContent;
import com.zentevia.prizle.POJO.CampaignDetailPrize;
import com.zentevia.prizle.POJO.DCInfo;
import com.zentevia.prizle.POJO.JoinArea;
import com.zentevia.prizle.POJO.SimpleResultInfo;
import com.zentevia.prizle.POJO.Slider;
import com.zentevia.prizle.R;
import com.zentevia.prizle.account.SignInActivity;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.AsyncHttpPost.OnSuccessListener;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.InviteDialog;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.global.OnBackKeyListener;
import com.zentevia.prizle.parser.ParserCampaignDetail;
import com.zentevia.prizle.parser.ParserSimpleResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

/**
 * The campaign id comes from Config.CAMPAIGN_ID or the saved preference, not from fragment
 * arguments. Implementing OnClickListener lets one onClick handle every button in the layout and
 * in the share dialog.
 */
@SuppressLint("ValidFragment")
public class CampaignDetailFragment extends MyFragment implements OnClickListener{

	/**
	 * Campaign being shown. It is set in onActivityCreated and sent with the detail, invite and
	 * favourite requests.
	 */
	String campaignId="";

    /**
     * Bottom button area. adjustSubButton shows child 1 only for tab 3 and child 0 for the other
     * tabs.
     */
    ViewSwitcher buttonSwitcher;
    /**
     * One page per tab. The page index is FLAG minus one.
     */
    ViewFlipper contentSwitcher;
	ImageView thumb,announceLine;
	Button lbl1,lbl2,lbl3,lbl4;
	/**
	 * Each tab is a switcher whose child 1 is the selected look and child 0 the normal one. Both
	 * children are registered as click targets, so either state can be tapped.
	 */
	ViewSwitcher sub1,sub2,sub3,sub4;
	Button btnJoin;
	/**
	 * Built once in onCreateView. Its filter buttons are routed to onClick.
	 */
	Dialog dialogShare;
	PopupWindow popUpShare;
	LinearLayout layoutBack;
	
	TextView txtDesc,txtAnnounce;
	TextView tv1,tv2,txtCat,txtFirst,txtSecond,txtThird,txtConsol,txtMinEntry,txtRule;
	ListView listEntry;
	LinearLayout layoutFirst,layoutSecond,layoutThird,layoutConsol,layoutInvitation;
    LinearLayout layoutDC;

	/**
	 * Null until the first successful detail load. drawContent, Join, the share filters and the
	 * social post all read it.
	 */
	CampaignDetail cd;
	/**
	 * Entry type code copied from cd.getEntry(). EntryAdapter uses it to choose the row count and
	 * the row layout.
	 */
	String type; 
	/**
	 * The host activity, cast in onAttach; it receives the JoinArea when Join is pressed.
	 */
	onJoinClickListener listener;
	

	TextView txtBack;
	
	/**
	 * Selected tab, 1 to 4. Any other value leaves all four sub-buttons normal and both switchers
	 * unchanged.
	 */
	int FLAG = 1;
	OnBackKeyListener backListener;
	
	@Override
	public void onAttach(Activity activity) {
	
		super.onAttach(activity);
		
		// This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
        	listener = (onJoinClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implemenet OnJoinClickListener");
        }
        
     // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
        	backListener = (OnBackKeyListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implemenet OnBackKeyCDListener");
        }
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View v = inflater.inflate(R.layout.campaign_detail_fragment, container,false);
		thumb = (ImageView) v.findViewById(R.id.thumb);
		lbl1 = (Button) v.findViewById(R.id.lbl1);
		lbl2 = (Button) v.findViewById(R.id.lbl2);
		lbl3 = (Button) v.findViewById(R.id.lbl3);
		lbl4 = (Button) v.findViewById(R.id.lbl4);
		
		sub1 = (ViewSwitcher) v.findViewById(R.id.submenu1);
		sub2 = (ViewSwitcher) v.findViewById(R.id.submenu2);
		sub3 = (ViewSwitcher) v.findViewById(R.id.submenu3);
		sub4 = (ViewSwitcher) v.findViewById(R.id.submenu4);
		
        buttonSwitcher = (ViewSwitcher) v.findViewById(R.id.buttonSwitcher);

		v.findViewById(R.id.submenu1a).setOnClickListener(this);
		v.findViewById(R.id.submenu1b).setOnClickListener(this);
		v.findViewById(R.id.submenu2a).setOnClickListener(this);
		v.findViewById(R.id.submenu2b).setOnClickListener(this);
		v.findViewById(R.id.submenu3a).setOnClickListener(this);
		v.findViewById(R.id.submenu3b).setOnClickListener(this);
		v.findViewById(R.id.submenu4a).setOnClickListener(this);
		v.findViewById(R.id.submenu4b).setOnClickListener(this);
		v.findViewById(R.id.addEmail).setOnClickListener(this);
		v.findViewById(R.id.btnJoin).setOnClickListener(this);
		v.findViewById(R.id.btnInvite).setOnClickListener(this);
		
		btnJoin = (Button) v.findViewById(R.id.btnJoin);
		txtDesc =(TextView) v.findViewById(R.id.txtDesc);
		txtAnnounce =(TextView) v.findViewById(R.id.txtAnnounce);
		
		announceLine = (ImageView) v.findViewById(R.id.announceLine);
		
		tv1 = (TextView) v.findViewById(R.id.textView1);
		tv2 = (TextView) v.findViewById(R.id.textView2);
		txtCat = (TextView) v.findViewById(R.id.txtCat);
	
		txtFirst = (TextView) v.findViewById(R.id.txtFirstPrize);
		txtSecond = (TextView) v.findViewById(R.id.txtSecondPrize);
		txtThird = (TextView) v.findViewById(R.id.txtThirdPrize);
		txtConsol = (TextView) v.findViewById(R.id.txtConsolation);
		txtMinEntry = (TextView) v.findViewById(R.id.txtMinEntry);
		txtRule = (TextView) v.findViewById(R.id.txtRule);
		
		layoutFirst =(LinearLayout) v.findViewById(R.id.layoutFirst);
		layoutSecond =(LinearLayout) v.findViewById(R.id.layoutSecond);
		layoutThird =(LinearLayout) v.findViewById(R.id.layoutThird);
		layoutConsol =(LinearLayout) v.findViewById(R.id.layoutConsolation);
		layoutInvitation =(LinearLayout) v.findViewById(R.id.layoutInvitation);

        layoutDC =(LinearLayout) v.findViewById(R.id.layout_design_content);

		contentSwitcher = (ViewFlipper) v.findViewById(R.id.contentSwitcher);
		
		// The share dialog uses its own theme. It is stretched to full width with a transparent
		// window background, so only the inflated layout's own drawables show.
		dialogShare = new Dialog(this.getActivity(), R.style.MyDialogTheme);
	    dialogShare.setContentView(R.layout.share_filter);
	    
	    dialogShare.findViewById(R.id.filter1).setOnClickListener(this);
		dialogShare.findViewById(R.id.filter2).setOnClickListener(this);
		dialogShare.findViewById(R.id.filter3).setOnClickListener(this);
		dialogShare.findViewById(R.id.btnClose).setOnClickListener(this);

		dialogShare.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialogShare.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    
		listEntry = (ListView) v.findViewById(R.id.listEntry);
	
		layoutBack  =(LinearLayout) v.findViewById(R.id.layoutBack);
		v.findViewById(R.id.btnBack).setOnClickListener(this);
		
		txtBack = (TextView) v.findViewById(R.id.txtBack);
		txtBack.setOnClickListener(this);
		// The back bar is decided here and decided again in onResume and drawContent, because it
		// depends on the static flag Config.IS_FROM_ALL rather than on fragment state.
		displayTabletComponent();
		// On tablets the inline invitation form is hidden but still takes up space, because Invite
		// opens InviteDialog instead of reading these fields.
		if(isTablet()){
			v.findViewById(R.id.layoutInvitationRoot).setVisibility(View.INVISIBLE);
		}
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try{
			displayTabletComponent();
		}catch(Exception e){
			
		}
	}
	/**
	 * The back bar is visible only when the device is a tablet and Config.IS_FROM_ALL is set; its
	 * label then comes from Config.BACK_WORD. In every other case it is removed from the layout
	 * (GONE).
	 */
	private void displayTabletComponent(){
		if(isTablet() && Config.IS_FROM_ALL){
			layoutBack.setVisibility(View.VISIBLE);
			txtBack.setText(Config.BACK_WORD);
		}else{
			layoutBack.setVisibility(View.GONE);
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		campaignId = Config.CAMPAIGN_ID;
		if(campaignId.length()>0){
			getData();
			// Saving after getData is fine because the request runs asynchronously and does not
			// read the preference.
			pref.savePref(Config.PREF_CAMPAIGN_ID, campaignId);
		}else{
			campaignId = pref.getPref(Config.PREF_CAMPAIGN_ID);
			// Mirrors the restored id back into the static field, so code that reads
			// Config.CAMPAIGN_ID sees the same campaign.
			Config.CAMPAIGN_ID = campaignId;
			getData();
		}
		FLAG=1;
		adjustSubButton();
		drawInvitation();
		
		
		// Once a provider has authorised, onComplete posts a status made of a localized prefix,
		// the campaign description, a space and the full-size image address. Errors and
		// cancellations are only logged.
		adapter = new SocialAuthAdapter(new DialogListener()
        {
                @Override
                public void onComplete(Bundle values) {
                        //Get the provider name to publish
                        String providerName=values.getString("provider") ;
                        Log.d("Custom-UI","providername = "+providerName);
                        //Access the provider object and publish the message
                        adapter.updateStatus(getActivity().getResources().getString(R.string.socialAuthandroid) +
                					cd.getCampaignDesc() + 
                					" " + 
                					cd.getImageFullSize()
                										);
                }
                @Override
                public void onError(SocialAuthError error) {
                                    Log.d("Custom-UI","Error");
                }             
                @Override
                public void onCancel() {
                                      Log.d("Custom-UI","Cancelled");
                }
        });
	
	}
	
	/**
	 * Clears the layout and the list together, so arrListMail and layoutInvitation stay in step,
	 * then adds four blank address rows.
	 */
	private void drawInvitation(){
		layoutInvitation.removeAllViews();
		arrListMail=new ArrayList<EditText>();
		
		for (int i = 0; i < 4; i++) {
			addInvitation();
		}
	}
	
	/**
	 * Address fields in display order. doInvite reads them, and only drawInvitation and
	 * resetEmailInvitation replace them.
	 */
	ArrayList<EditText>arrListMail;
	private void addInvitation(){
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		
		EditText temp = new EditText(getActivity());
        ViewGroup.LayoutParams lp = 
                        new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        temp.setPadding(2, 2, 2, 2);
        temp.setLayoutParams(lp);
        temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        temp.setSingleLine(true);
        temp.setHint("Email");
        temp.setBackgroundColor(Color.TRANSPARENT);
        
        ImageView iv = new ImageView(getActivity());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.text_small));
        iv.setBackgroundResource(R.drawable.text_area_line);
        
        ll.setLayoutParams(lp2);
        ll.addView(temp);
        ll.addView(iv);
        arrListMail.add(temp);
        layoutInvitation.addView(ll);
	}
	
	private void removeInvitation(){
		if(arrListMail.size()>0){
			EditText temp = arrListMail.get(arrListMail.size()-1);
			arrListMail.remove(temp);
			layoutInvitation.removeView(temp);
		}
	}
	
	/**
	 * Shows the progress dialog and posts campaign_id_join to Config.URI_CAMPAIGN_DETAIL; every
	 * outcome dismisses the dialog. A server error only dismisses it. A network error opens a
	 * non-cancelable alert whose Yes button calls getData again, so retries can repeat as often as
	 * the user chooses.
	 */
	public void getData(){
		
		dialog.show();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();       
		entity.add(new BasicNameValuePair("campaign_id_join", campaignId));
		Log.i("CampainDetailfrag539","http://mobile.contest-app.example/api/details.php" + campaignId);
		System.out.println(entity.toString());
		post= new AsyncHttpPost(getActivity(),entity);
		post.execute(Config.URI_CAMPAIGN_DETAIL);
		post.setOnSuccessListener(new OnSuccessListener() {
			
			@Override
			public void doSuccess(String result) {
				// The raw reply is cached under PREF_CD before parsing. The parsed detail is
				// published in Config.CD, and type is set before drawContent because the new
				// EntryAdapter reads it.
				pref.savePref(Config.PREF_CD, result);
				dialog.dismiss();
				cd = new ParserCampaignDetail(result).getData();
				Config.CD = cd;
				type = cd.getEntry();
				drawContent();
			}
			
			@Override
			public void doServerError() {
				dialog.dismiss();
			}
			
			@Override
			public void doError() {
				dialog.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		 
				// set title
				alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.networkerror));
		 
				// set dialog message
				alertDialogBuilder
					.setMessage(getActivity().getResources().getString(R.string.clickyestoreload))
					.setCancelable(false)
					.setPositiveButton(getActivity().getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							getData();
						}
					  })
					.setNegativeButton(getActivity().getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
		 
					AlertDialog alertDialog = alertDialogBuilder.create();
		 
					alertDialog.show();
			}
		});
	}

	/**
	 * Copies the loaded cd into every view. It also re-checks the back bar, because the reply can
	 * arrive after onResume has run.
	 */
	private void drawContent(){

        displayTabletComponent();

		
		// Campaign type "1" hides the second tab.
		if ("1".equals(cd.getCampaignType())){
			sub2.setVisibility(View.GONE);
		}else{
			sub2.setVisibility(View.VISIBLE);
		}
		
		// The announcement text and its divider are shown only when the announcement is not empty.
		if(cd.getAnnounce().length()>0){
			txtAnnounce.setVisibility(View.VISIBLE);
			txtAnnounce.setText(cd.getAnnounce());
			announceLine.setVisibility(View.VISIBLE);
		}
		
		// The thumbnail's tag is set to its image address before the loader call.
		thumb.setTag(cd.getImageFullSize());
        loader.DisplayImage(cd.getImageFullSize(), getActivity(), thumb,false);
		lbl1.setText(cd.getValue());
		lbl2.setText(cd.getParticipants());
		lbl3.setText(cd.getDaysLeft());
		lbl4.setText(cd.getStatus());
		
		// Any status other than exactly "LIVE" gives the status label the expired background and
		// removes the Join button.
		if(!cd.getStatus().equals("LIVE")){
			lbl4.setBackgroundResource(R.drawable.btn_detail_expire);
			btnJoin.setVisibility(View.GONE);
		}
		
		tv1.setText( Html.fromHtml(cd.getCampaignName()));
		tv2.setText( Html.fromHtml((getActivity().getResources().getString(R.string.by)+cd.getCampaignCreator())));
		txtCat.setText(cd.getCategory());
		
		// Prize names are compared with localized strings. For example, a name equal to the text
		// of R.string.secondprize fills txtSecond and reveals layoutSecond. Names that match none
		// of the three are ignored, and when two prizes match the same string the later one wins.
		for (int i = 0; i < cd.getArrPrizeMain().size(); i++) {
			CampaignDetailPrize tempPrize = cd.getArrPrizeMain().get(i);
			if(tempPrize.getPrizeName().equals(getActivity().getResources().getString(R.string.firstprize))){
				txtFirst.setText(tempPrize.getPrizeContent());
				layoutFirst.setVisibility(View.VISIBLE);
			}else if(tempPrize.getPrizeName().equals(getActivity().getResources().getString(R.string.secondprize))){
				txtSecond.setText(tempPrize.getPrizeContent());
				layoutSecond.setVisibility(View.VISIBLE);
			}else if(tempPrize.getPrizeName().equals(getActivity().getResources().getString(R.string.thirdprize))){
				txtThird.setText(tempPrize.getPrizeContent());
				layoutThird.setVisibility(View.VISIBLE);
			}
		}
		// Consolation contents are joined with commas and the trailing comma is cut: "A" and "B"
		// build "A,B," and display "A,B". An empty list leaves the row hidden.
		String consol="";
		for (int i = 0; i < cd.getArrPrizeConsol().size(); i++) {
			consol += cd.getArrPrizeConsol().get(i).getPrizeContent()+",";
		}
		if(consol.length()>0){
			consol = consol.substring(0,consol.length()-1);
			txtConsol.setText(consol);
			layoutConsol.setVisibility(View.VISIBLE);
		}
		txtMinEntry.setText(cd.getMiniEntry());
		txtRule.setText(cd.getRule());
		// A fresh adapter is created on each load; it reads type and cd whenever the list asks it
		// for rows.
		listEntry.setAdapter(new EntryAdapter());
		System.out.println(cd.getArrEntry().size()+"");
		txtDesc.setText(Html.fromHtml(cd.getCampaignDesc()));

        // Each slider gets its own inflated row with min and max labels. The SeekBar max is 100
        // and the bar is disabled, so it only displays the value; a value of 75 fills three
        // quarters of it.
        CampaignDetailDesignContent DC = cd.getDc();

        ArrayList<Slider> sliders = DC.getSliders();
        ArrayList<DCInfo> infos = DC.getInfos();

        if(sliders != null && !sliders.isEmpty()){
            for(int i=0;i < sliders.size();i++){
                Slider slider = sliders.get(i);
                View view = RelativeLayout.inflate(getActivity(),R.layout.design_content_slider,null);
                TextView min =(TextView) view.findViewById(R.id.dc_min);
                TextView max =(TextView) view.findViewById(R.id.dc_max);
                SeekBar  seekBar =(SeekBar) view.findViewById(R.id.dc_seekBar);

                min.setText(slider.getMin());
                max.setText(slider.getMax());
                seekBar.setMax(100);
                seekBar.setProgress(slider.getValue());
                seekBar.setEnabled(false);

                layoutDC.addView(view);
            }
        }

        // Info items become title and value rows, appended to layoutDC after the sliders.
        if(infos != null && !infos.isEmpty()){
            for(int i=0;i < infos.size();i++){
                DCInfo info = infos.get(i);
                View view = LinearLayout.inflate(getActivity(),R.layout.design_content_info,null);

                TextView title =(TextView) view.findViewById(R.id.dc_title);
                TextView value =(TextView) view.findViewById(R.id.dc_value);
                title.setText(info.getTitle());
                value.setText(info.getValue());
                layoutDC.addView(view);

            }

        }
	}
	
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submenu1a:
		case R.id.submenu1b:
			setTrack("/Search by Keyword");
			FLAG=1;
			adjustSubButton();
			break;
		case R.id.submenu2a:
		case R.id.submenu2b:
			setTrack("/Search by Contest type");
			FLAG=2;
			adjustSubButton();
			break;
		case R.id.submenu3a:
		case R.id.submenu3b:
			setTrack("/Search by Prize Category");
			FLAG=3;
			adjustSubButton();
			break;
		case R.id.btnBack:	
		case R.id.txtBack:	
			backListener.OnBackKeyClicked();
			break;
		case R.id.submenu4a:
		case R.id.submenu4b:
			setTrack("/Search by Location");
			FLAG=4;
			adjustSubButton();
			break;
		case R.id.addEmail:
			addInvitation();
			break;
		// A user counts as signed out when PREF_ACC_ID is empty; they get a toast and the sign-in
		// screen opens. Otherwise the host receives the JoinArea from the loaded detail.
		case R.id.btnJoin:
			if(pref.getPref(Config.PREF_ACC_ID).equals("")){
				Toast.makeText(getActivity(), getResources().getString(R.string.pleaseloginfirst), Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), SignInActivity.class));
			}else{
				listener.onJoinClick(cd.getJa());
			}
			break;
		case R.id.btnInvite:
			// Phones send the inline form; tablets open a dialog instead.
			if(!isTablet()){
				doInvite();
			}else{
				tabletInvite();
			}
			break;
		case R.id.filter1:
			// Shares the campaign name as the subject and the share link as the text. Every filter
			// dismisses the share dialog after its action, whether or not the action went ahead.
			shareIntent(cd.getCampaignName(),cd.getShareLink());
			dialogShare.dismiss();
			break;
		case R.id.filter2:
			// Adding a favourite needs a signed-in user; otherwise only a toast is shown.
			if(isLogedIn()){
				addToFave();
			}else{
				Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.pleaseloginfirst), Toast.LENGTH_SHORT).show();
			}
			dialogShare.dismiss();
			break;
		case R.id.filter3:
				// Opens Config.URI_REPORT in whatever app handles ACTION_VIEW for it.
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Config.URI_REPORT));
			    startActivity(intent);
			dialogShare.dismiss();
			break;
		case R.id.btnClose:
			dialogShare.dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * The tablet invite flow gets the campaign id and collects its own addresses, separate from
	 * arrListMail.
	 */
	private void tabletInvite(){
		InviteDialog inviteDialog = new InviteDialog(getActivity(), R.style.InviteDialogTheme);
		inviteDialog.setCampaignId(campaignId);
		inviteDialog.show();
	}
	/**
	 * Posts campid, acc_id, logintoken and cmd=add to Config.URI_FAVOURITE. A parsed result of 200
	 * shows the success toast; any other code shows the server's info text. Server and network
	 * errors only dismiss the progress dialog.
	 */
	private void addToFave(){
		List<NameValuePair> entity = new ArrayList<NameValuePair>();       
		entity.add(new BasicNameValuePair("campid", campaignId));
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		entity.add(new BasicNameValuePair("logintoken", getToken()));
		entity.add(new BasicNameValuePair("cmd", "add"));
		
		dialog.show();
		AsyncHttpPost postFave = new AsyncHttpPost(getActivity(),entity);
		postFave.execute(Config.URI_FAVOURITE);
		postFave.setOnSuccessListener(new OnSuccessListener() {
			
			@Override
			public void doSuccess(String result) {
			    dialog.dismiss();
			    System.out.println(result);
				
			    SimpleResultInfo simpleResultInfo = new ParserSimpleResultInfo(result,"Favourite").getData();
			    if(simpleResultInfo.getResult() == 200){
			    	Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
			    }else{
			    	Toast.makeText(getActivity(),simpleResultInfo.getInfo(), Toast.LENGTH_SHORT).show();
			    }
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
	
    /**
     * Sends plain text through a chooser. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET makes the share
     * activity be cleared when the task is reset from the launcher.
     */
    private void shareIntent(String title,String text){
		
		Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	    //SUBJECT
	    intent.putExtra(Intent.EXTRA_SUBJECT, title);
	    //TEXT
	    intent.putExtra(Intent.EXTRA_TEXT, text);
	    startActivity(Intent.createChooser(intent, getActivity().getResources().getString(R.string.howdoyouwanttoshare)));
		
	}
    
    /**
     * The first loop only checks that at least one field has text; if none does, a toast asks for
     * an address and no request is sent. Non-empty values are then numbered without gaps, so
     * fields "a", "", "b", "" are sent as inviteemail[0]=a and inviteemail[1]=b.
     */
    private void doInvite(){
    	boolean flag=false;
    	for (int i = 0; i < arrListMail.size(); i++) {
			if(arrListMail.get(i).getText().toString().length()>0){
				flag = true;
				break;
			}
		}
    	
    	if(flag){
    	
    		List<NameValuePair> entity = new ArrayList<NameValuePair>();       
    		entity.add(new BasicNameValuePair("campaign_id_join", campaignId));
    		int arrFlag=0;
    		for (int i = 0; i < arrListMail.size(); i++) {
    			if(arrListMail.get(i).getText().toString().length()>0){
    				entity.add(new BasicNameValuePair("inviteemail["+arrFlag+"]",arrListMail.get(i).getText().toString()));
    				arrFlag++;
    			}
    		}
    	
    		dialog.show();
    		AsyncHttpPost postInvite = new AsyncHttpPost(getActivity(),entity);
    		postInvite.execute(Config.URI_INVITE);
    		postInvite.setOnSuccessListener(new OnSuccessListener() {
			
    			@Override
    			public void doSuccess(String result) {
    				System.out.println(result);
    				dialog.dismiss();
    				Toast.makeText(getActivity(),getResources().getString(R.string.invitesuccess), Toast.LENGTH_SHORT).show();
    				// The fields are reset only after a successful send, so the typed addresses
    				// stay in place after an error.
    				resetEmailInvitation();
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
    	}else{
    		Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.inputemail), Toast.LENGTH_SHORT).show();
    	}
    	
    }
    
    /**
     * Same rebuild as drawInvitation: the list and the layout are cleared together, then four
     * blank rows are added.
     */
    private void resetEmailInvitation(){
    	arrListMail.clear();
    	layoutInvitation.removeAllViews();
		for (int i = 0; i < 4; i++) {
			addInvitation();
		}
    }
    
	/**
	 * Resets all four tabs to child 0, then highlights the one chosen by FLAG. The mapping is: tab
	 * 1 shows page 0 and buttons 0, tab 2 page 1 and buttons 0, tab 3 page 2 and buttons 1, tab 4
	 * page 3 and buttons 0.
	 */
	private void adjustSubButton(){
		sub1.setDisplayedChild(0);
		sub2.setDisplayedChild(0);
		sub3.setDisplayedChild(0);
		sub4.setDisplayedChild(0);
		switch (FLAG) {
		case 1:
			sub1.setDisplayedChild(1);
			contentSwitcher.setDisplayedChild(0);
			buttonSwitcher.setDisplayedChild(0);
			break;
		case 2:
			sub2.setDisplayedChild(1);
			contentSwitcher.setDisplayedChild(1);
			buttonSwitcher.setDisplayedChild(0);
			break;
		case 3:
			sub3.setDisplayedChild(1);
			contentSwitcher.setDisplayedChild(2);
			buttonSwitcher.setDisplayedChild(1);
			break;
		case 4:
			sub4.setDisplayedChild(1);
			contentSwitcher.setDisplayedChild(3);
			buttonSwitcher.setDisplayedChild(0);
			break;
		default:
			break;
		}
		
		// Hides Join again whenever a loaded campaign is not LIVE. Before the first load cd is
		// null, and this check is skipped.
		if(cd != null){
			if(!cd.getStatus().equals("LIVE")){
				btnJoin.setVisibility(View.GONE);
			}
		}
	}

    private void sendInvitation(){

    }
	/**
	 * Public way to open the share dialog built in onCreateView; the View argument is not used.
	 */
	public void displayShare(View v){
		   Log.v("TEST", "SHARE");
		   dialogShare.show();
	}
	
	/**
	 * The host activity implements this; onAttach requires it.
	 */
	public  interface onJoinClickListener {
        public void onJoinClick(JoinArea ja);
    }
	
	
	/**
	 * Created in onActivityCreated; its own listener uses it to post the status.
	 */
	SocialAuthAdapter adapter;
	private int get_custom_dimen(int resources){
        Resources r = getResources();
        float scale = r.getDisplayMetrics().density;
        return (int) (r.getDimension(resources) * scale + 0.5f);
    }
	 /**
	  * Lists cd.getArrEntry() as rows in one of three styles. getItem and getItemId return
	  * placeholders, so the rows are driven only by position.
	  */
	 private class EntryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(type!=null){
				if(!type.equals("1")){
					// video rows show two entries each
					if(type.equals("4") || type.equals("6") || type.equals("video")){
						// For example, 5 video entries give ceil(2.5) = 3 rows, and the last row
						// holds one entry.
						return (int)Math.ceil(cd.getArrEntry().size()/2.0);
					}else{
						return cd.getArrEntry().size();
					}
				}else{
					return 0;
				}
			}
		
			
			return 0;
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
			HolderPhoto holderP=null;
			HolderVideo holderV=null;
			 HolderEssay holderE =null;
			if(row==null){
				if(type.equals("2") || type.equals("essay")){
					row = inflater.inflate(R.layout.entry_essay_item, parent, false);
	                holderE = new HolderEssay();
	                holderE.btnVote = (Button) row.findViewById(R.id.btnVote);
	                holderE.txtDesc = (TextView) row.findViewById(R.id.txtEssay);
	                holderE.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
	                holderE.btnVote.setVisibility(View.GONE);
	                holderE.imgWinner = (ImageView) row.findViewById(R.id.imgWinner);
	                row.setTag(holderE);
				}else if(type.equals("3") || type.equals("5") || type.equals("photo")){
					row = inflater.inflate(R.layout.entry_photo_item, parent, false);
	                holderP = new HolderPhoto();
	                holderP.btnVote = (Button) row.findViewById(R.id.btnVote);
	                holderP.img = (ImageView) row.findViewById(R.id.imgThumb);
	                holderP.txtDesc = (TextView) row.findViewById(R.id.txtDesc);
	                holderP.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
					holderP.btnVote.setVisibility(View.GONE);
					holderP.imgWinner = (ImageView) row.findViewById(R.id.imgWinner);
	                row.setTag(holderP);
				}else if(type.equals("4") || type.equals("6") || type.equals("video")){
					row = inflater.inflate(R.layout.entry_video_item, parent, false);
					holderV = new HolderVideo();
					holderV.btnVote1 = (Button) row.findViewById(R.id.btnVote1);
	                holderV.btnVote2 = (Button) row.findViewById(R.id.btnVote2);
	                holderV.img1 = (ImageView) row.findViewById(R.id.imgThumb1);
	                holderV.img2 = (ImageView) row.findViewById(R.id.imgThumb2);
	                holderV.video2 =(LinearLayout) row.findViewById(R.id.video2);
	                holderV.videoRoot =(LinearLayout) row.findViewById(R.id.videoRoot);
					holderV.imgWinner = (ImageView) row.findViewById(R.id.imgWinner);
	                holderV.btnVote1.setVisibility(View.GONE);
	                holderV.btnVote2.setVisibility(View.GONE);
	                row.setTag(holderV);
				}
			}else{
				if(type.equals("2") || type.equals("essay")){
					holderE=(HolderEssay) row.getTag();
				}else if(type.equals("3") || type.equals("5") || type.equals("photo")){
					holderP = (HolderPhoto) row.getTag();
				}else if(type.equals("4") || type.equals("6") || type.equals("video")){
					holderV = (HolderVideo) row.getTag();	
				}
			}
			
			// Essay rows show the name and the HTML-rendered content. The winner badge appears
			// only when getEntryWinner is "1".
			if(type.equals("2") || type.equals("essay")){
				holderE.txtTitle.setText(cd.getArrEntry().get(position).getEntryName());
				holderE.txtDesc.setText(Html.fromHtml(cd.getArrEntry().get(position).getEntryContent()));
				holderE.btnVote.setVisibility(View.GONE);
				if(cd.getArrEntry().get(position).getEntryWinner().equals("1")){
					holderE.imgWinner.setVisibility(View.VISIBLE);
				}else{
					holderE.imgWinner.setVisibility(View.GONE);
				}
			}else if(type.equals("3") || type.equals("5") || type.equals("photo")){
				holderP.txtTitle.setText(cd.getArrEntry().get(position).getEntryName());
                holderP.txtDesc.setText(Html.fromHtml(cd.getArrEntry().get(position).getEntryDes()));
                holderP.img.setTag(cd.getArrEntry().get(position).getEntryContent());
                loader.DisplayImage(cd.getArrEntry().get(position).getEntryContent(), getActivity(),holderP.img);
                holderP.btnVote.setVisibility(View.GONE);
                if(cd.getArrEntry().get(position).getEntryWinner().equals("1")){
					holderP.imgWinner.setVisibility(View.VISIBLE);
				}else{
					holderP.imgWinner.setVisibility(View.GONE);
				}
			}else if(type.equals("4") || type.equals("6") || type.equals("video")){
				holderV.videoRoot.setVisibility(View.VISIBLE);
				holderV.img1.setTag(cd.getArrEntry().get(position*2).getEntryBrief());
				loader.DisplayImage(cd.getArrEntry().get(position*2).getEntryBrief(), getActivity(),holderV.img1);
				if((position*2+1) < cd.getArrEntry().size()){
					holderV.video2.setVisibility(View.VISIBLE);
					holderV.img2.setTag(cd.getArrEntry().get(position*2+1).getEntryBrief());
					loader.DisplayImage(cd.getArrEntry().get(position*2+1).getEntryBrief(), getActivity(),holderV.img2);
					holderV.img2.setTag(R.id.btnCancel,cd.getArrEntry().get(position*2+1).getEntryContent());
					holderV.img2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.youtube.com/watch?v="+v.getTag(R.id.btnCancel))));
						}
					});
				}else{
					holderV.video2.setVisibility(View.GONE);
				}
				holderV.img1.setTag(R.id.btnCancel,cd.getArrEntry().get(position*2).getEntryContent());
				holderV.img1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.youtube.com/watch?v="+v.getTag(R.id.btnCancel))));
					}
				});
				// && binds tighter than ||, so the badge shows when the first entry won, or when a
				// second entry exists and it won; the second entry is read only if it exists.
				if(cd.getArrEntry().get(position*2).getEntryWinner().equals("1") || (position*2+1) < cd.getArrEntry().size()
						&& cd.getArrEntry().get(position*2+1).getEntryWinner().equals("1")){
					holderV.imgWinner.setVisibility(View.VISIBLE);
				}else{
					holderV.imgWinner.setVisibility(View.GONE);
				}
			}
			
			return row;
		}
		/**
		 * Holder for the two-slot video row. video2 wraps the second slot so it can be hidden when
		 * the entry count is odd.
		 */
		private class HolderVideo{
			Button btnVote1;
			Button btnVote2;
			ImageView img1;
			ImageView img2;
			ImageView imgWinner;
			LinearLayout video2,videoRoot;
		}
		/**
		 * Holder for a photo row, cached in the row tag.
		 */
		private class HolderPhoto{
			Button btnVote;
			ImageView img;
			TextView txtDesc,txtTitle;
			ImageView imgWinner;
		}
		/**
		 * Holder for an essay row, cached in the row tag.
		 */
		private class HolderEssay {
			Button btnVote;
			TextView txtDesc,txtTitle;
			ImageView imgWinner;
			
		}
	
	}

	
}
