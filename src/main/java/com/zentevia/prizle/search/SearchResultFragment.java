/*
 * Lists campaigns fetched from the server, filtered by one of four modes taken from the host
 * activity's "searchby" extra: keyword, contest type, prize category or location.
 * onActivityCreated shows the matching filter panel and loads once. After that, each spinner
 * selection or press of btnSearch stores its value in a field and calls getData again. getData
 * builds POST parameters from searchBy and those fields, and its success callback parses the reply
 * into campaign and binds a new CampaignAdapter. Row clicks pass the campaign id to the host
 * through OnCampaignClickListener, which onAttach requires the activity to implement.
 */
package com.zentevia.prizle.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zentevia.prizle.POJO.Campaign;
import com.zentevia.prizle.POJO.CampaignItem;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.parser.ParserCampaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchResultFragment extends MyFragment implements View.OnClickListener{
	
	OnCampaignClickListener listener;
	
	ViewFlipper flipFilter;
		
	ListView list;
	CampaignAdapter listAdapter;
	Campaign campaign;
	
	Spinner filterLocation,filterPrize,filterContest;
	EditText filterKeyword;
	TextView txtFilter;
	
	/**
	 * Filter values sent by getData. Each stays empty until its control sets it, and an empty one
	 * is left out of the request; sort is overwritten on every call.
	 */
	String sort = "nosort",type="",location="",categoryKey="",key = "";			
	/**
	 * Search mode 1 to 4 from the "searchby" extra, or 0 when the extra is missing, in which case
	 * only sort is sent.
	 */
	int searchBy = 0;
		
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast fails unless the host implements OnCampaignClickListener, and it is then
            // rethrown with a message naming the activity.
            listener = (OnCampaignClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implemenet MyListFragment.OnItemSelectedListener");
        }
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.searchresult_fragment, container, false);
		
		list = (ListView)v.findViewById(R.id.list1);
		flipFilter = (ViewFlipper)v.findViewById(R.id.flipFilter);
		txtFilter = (TextView)v.findViewById(R.id.txtFilter);
		v.findViewById(R.id.btnSearch).setOnClickListener(this);		
		filterKeyword = (EditText)v.findViewById(R.id.filterKeyword);
		
		filterContest = (Spinner)v.findViewById(R.id.filterContest);
		filterPrize = (Spinner)v.findViewById(R.id.filterCategory);
		filterLocation = (Spinner)v.findViewById(R.id.filterLocation);
			
		
		filterContest.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				
				// One spinner position indexes two parallel arrays: contest_id gives the value
				// sent as type and contesttype the label shown, so both must keep the same order
				// and length.
				type = getResources().getStringArray(R.array.contest_id)[pos];	
				getData();		
				txtFilter.setText(""+getActivity().getResources().getString(R.string.searchmatched1)+"\""+ getResources().getStringArray(R.array.contesttype)[pos]+"\"");
				Config.BACK_WORD = "back to '"+getResources().getStringArray(R.array.contesttype)[pos]+"' contest list";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		

		filterPrize.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// The key is the position plus one, not an array value: the first entry (pos 0)
				// sends categorykey "1", the third sends "3".
				categoryKey = (pos+1)+"";	
				getData();				
				txtFilter.setText(""+getActivity().getResources().getString(R.string.searchmatched1)+"\"" +getResources().getStringArray(R.array.prizecategory)[pos]+"\"");
				Config.BACK_WORD = "back to '"+getResources().getStringArray(R.array.prizecategory)[pos]+"' contest list";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		filterLocation.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// country_id gives the value sent as location and country_arrays the label, both
				// read at the same pos.
				location = getResources().getStringArray(R.array.country_id)[pos];	
				getData();
				txtFilter.setText(""+getActivity().getResources().getString(R.string.searchmatched1)+"\"" +getResources().getStringArray(R.array.country_arrays)[pos]+"\"");
				Config.BACK_WORD = "back to '"+getResources().getStringArray(R.array.country_arrays)[pos]+"' contest list";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		// Preselects the entry labelled "Singapore" by its index in the label array; the value
		// sent comes from country_id at that same index.
		filterLocation.setSelection(Arrays.asList(getResources().getStringArray(R.array.country_arrays)).indexOf("Singapore"));
		
		return v;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
				
		// The extra comes from whichever activity hosts the fragment: SearchResultActivity's
		// launch intent on phones, or SearchLandingActivity's own intent on tablets.
		searchBy = getActivity().getIntent().getIntExtra("searchby", 0);	
		// The panel index is the mode minus one, so mode 3 (prize category) shows child 2; any
		// other value leaves the flipper as inflated.
		switch(searchBy){
		case 1:
			flipFilter.setDisplayedChild(0);
			break;
		case 2:
			flipFilter.setDisplayedChild(1);
			break;
		case 3:
			flipFilter.setDisplayedChild(2);
			break;
		case 4:
			flipFilter.setDisplayedChild(3);
			break;
		}

		getData();
		
	}
	
	/**
	 * Sends one POST to Config.URI_CAMPAIGN with sort plus at most one filter chosen by searchBy.
	 * For example, searchBy 3 after picking the second prize category sends sort "nosearch" and
	 * categorykey "2", while searchBy 1 with an empty key sends only sort "search". Each of the
	 * three callbacks hides the progress dialog shown here.
	 */
	public void getData(){
		dialog.show();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		switch(searchBy){
		case 1:
			sort = "search";		
			entity.add(new BasicNameValuePair("sort", sort));
			if(key.length()>0)entity.add(new BasicNameValuePair("key", key));
			break;
		
		case 2:
			sort = "nosearch";
			entity.add(new BasicNameValuePair("sort", sort));
			if(type.length()>0)entity.add(new BasicNameValuePair("type", type));
			break;
		
		case 3:
			sort = "nosearch";
			entity.add(new BasicNameValuePair("sort", sort));
			if(categoryKey.length()>0)entity.add(new BasicNameValuePair("categorykey", categoryKey));
			break;
			
		case 4:
			sort = "nosearch";
			entity.add(new BasicNameValuePair("sort", sort));
			if(location.length()>0)entity.add(new BasicNameValuePair("location", location));
			break;
		default:
			sort = "nosearch";
			entity.add(new BasicNameValuePair("sort", sort));
			break;
		}
		
		
		// An earlier request still under way is cancelled, so its late reply can't replace these results.
		if(post != null) post.cancel(true);
		post = new AsyncHttpPost(getActivity(), entity);
		post.execute(Config.URI_CAMPAIGN);
		post.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {

			@Override
			public void doSuccess(String result) {
								
				Log.v(this.getClass().getName(), result);
				// campaign is set before the adapter is built because getCount reads it; each
				// success replaces the list's adapter with one over the new result.
				campaign = new ParserCampaign(result,"Campaign").getData();	
				
				listAdapter = new CampaignAdapter();
				list.setAdapter(listAdapter);
				dialog.hide();
			}

			@Override
			public void doServerError() {
				dialog.hide();
			}

			@Override
			public void doError() {
				// On a network error the user can retry: Yes calls getData again with the same
				// filters, and No only closes the dialog. setCancelable(false) forces one of the
				// two choices.
				dialog.hide();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				 
				alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.networkerror));
		  
				alertDialogBuilder
					.setMessage(getActivity().getResources().getString(R.string.clickyestoreload))
					.setCancelable(false)
					.setPositiveButton(getActivity().getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// reload the data
							getData();
						}
					  })
					.setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// if this button is clicked, just close
							// the dialog box and do nothing
							dialog.cancel();
						}
					});
		 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		 
					// show it
					alertDialog.show();							
			}			
			
		});
	
	}

	
	/**
	 * Reads rows straight from the campaign field and is created only after campaign is parsed.
	 * Row clicks take the id from a view tag, not from getItem or getItemId.
	 */
	private class CampaignAdapter extends BaseAdapter{

		@Override
		public int getCount() {			
			return campaign.getItems().size();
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
			// A row is inflated (tablet or phone layout) only when convertView is null, and its
			// view lookups are cached in a Holder kept as the row's plain tag.
			if(row == null){
				if(isTablet()){
					row = inflater.inflate(R.layout.item_right_contest, parent,false);
				}else{
					row = inflater.inflate(R.layout.recommend_item, parent,false);
				}
				holder = new Holder();
				holder.title = (TextView)row.findViewById(R.id.textView1);
				holder.desc = (TextView)row.findViewById(R.id.textView2);
						
					holder.lbl1 = (Button)row.findViewById(R.id.lbl1);
					holder.lbl2 = (Button)row.findViewById(R.id.lbl2);
					holder.lbl3 = (Button)row.findViewById(R.id.lbl3);
					holder.lbl4 = (Button)row.findViewById(R.id.lbl4);
				
				holder.thumb = (ImageView)row.findViewById(R.id.thumbnail);
				row.setTag(holder);
			}else{
				holder = (Holder)row.getTag();
			}
			
			
			holder.title.setText(Html.fromHtml(campaign.getItems().get(position).getName()));
			
			holder.thumb.setTag(campaign.getItems().get(position).getUrlImageFullSize());
			
			loader.DisplayImage(campaign.getItems().get(position).getUrlImageFullSize(), getActivity(), holder.thumb);
			
			holder.desc.setText(getActivity().getResources().getString(R.string.presentedby)+campaign.getItems().get(position).getCompany());
			holder.lbl1.setText(campaign.getItems().get(position).getSignUp());
			holder.lbl2.setText(campaign.getItems().get(position).getTimeLeft());
			holder.lbl3.setText(campaign.getItems().get(position).getStatus());
			holder.lbl4.setText(campaign.getItems().get(position).getValue());
			
			// Any status other than exactly "LIVE" gets the expired background; lbl3 also shows
			// the status text.
			if(!campaign.getItems().get(position).getStatus().equals("LIVE")){
				holder.lbl3.setBackgroundResource(R.drawable.btn_detail_expire);
			}else{
				holder.lbl3.setBackgroundResource(R.drawable.btn_detail3);
			}
			
			holder.lbl1.setSelected(true);
			holder.lbl2.setSelected(true);
			holder.lbl3.setSelected(true);
			holder.lbl4.setSelected(true);
			
			System.out.println(campaign.getItems().get(position).getDetail());
			
			// The id is stored under the key R.id.button1 because the plain tag holds the Holder.
			// The click listener reads it back from the clicked view, so a recycled row reports
			// the id it was bound to last.
			row.setTag(R.id.button1, campaign.getItems().get(position).getCampaignId());			
			row.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					listener.OnCampaignClicked(""+v.getTag(R.id.button1));
				}
				
			});
			
			return row;
		}
		
		private class Holder{
			TextView title,desc;
			Button lbl1,lbl2,lbl3,lbl4;
			ImageView thumb;
		}
	}	

	
	
	public interface OnCampaignClickListener {
        /**
         * Receives the campaign id as text, converted from the row tag.
         */
        public void OnCampaignClicked(String id);
    }

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			// The keyword is read only when btnSearch is pressed, so typing alone starts no
			// request. The label and Config.BACK_WORD use the text as typed, even when it is
			// empty.
			key = filterKeyword.getText().toString();
			getData();
			txtFilter.setText(""+getActivity().getResources().getString(R.string.searchmatched1)+"\"" +key+"\"");
			Config.BACK_WORD = "back to '"+key+"' contest list";
			
			break;

		default:
			break;
		}
		
	}
}
