/*
 * Loads the signed-in user's favourite campaigns and shows them in a list, where each row can be
 * opened or deleted. getData posts the login token and account id to Config.URI_FAVOURITE, parses
 * the reply into campaign and installs a new CampaignAdapter, which reads every row straight from
 * campaign.getItems(). A row click records currentId, highlights the row and hands the id to the
 * host activity, which onAttach requires to implement OnCampaignClickListener. Delete posts the
 * same URI with cmd=delete and, when the result is 200, removes the item locally and refreshes the
 * list.
 */
package com.zentevia.prizle.favourite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.prizle.POJO.Campaign;
import com.zentevia.prizle.POJO.CampaignItem;
import com.zentevia.prizle.POJO.SimpleResultInfo;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.parser.ParserCampaign;
import com.zentevia.prizle.parser.ParserSimpleResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FavouriteFragment extends MyFragment implements View.OnClickListener
{
	OnCampaignClickListener listener;
	ListView list;
	Campaign campaign;
	/**
	 * The last row highlighted by a click, set back to white when another row is clicked.
	 */
	View previousRow;
	/**
	 * Cleared on every load and searched by notDelete.
	 */
	ArrayList<String> deletes = new ArrayList<String>();
	CampaignAdapter listAdapter;
	/**
	 * Set by the adapter constructor on tablets and cleared by the first getView call, so only one
	 * row is auto-clicked per adapter.
	 */
	public boolean isFirst = false;
	/**
	 * Rows whose campaign id equals this value get the gray background whenever they are bound, so
	 * the highlight survives scrolling.
	 */
	String currentId = "";
	public interface OnCampaignClickListener {
		public void OnCampaignClicked(String id);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast on attach, because row clicks call listener without a check.
		if (!(activity instanceof OnCampaignClickListener)) {
			throw new ClassCastException(activity.toString() + " must implemenet MyListFragment.OnItemSelectedListener");
		}
		
		listener = (OnCampaignClickListener)activity;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.favourite_fragment, container,false);

		list = (ListView)v.findViewById(R.id.list1);
		
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a login no request is made and the list keeps no adapter.
		if(isLogedIn()){
			getData();
		}
		else{
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.pleaselogin), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Each call builds a new AsyncHttpPost in post, and every outcome hides the progress dialog
	 * shown here.
	 */
	public void getData(){
		dialog.show();
		deletes.clear();
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("logintoken", getToken()));
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		post = new AsyncHttpPost(getActivity(), entity);
		post.execute(Config.URI_FAVOURITE);
		post.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {
			
			@Override
			public void doSuccess(String data) {
				Log.v(getClass().getName(), data);
				// A fresh adapter is made for each load, which on tablets re-arms isFirst so a
				// reload opens a row again.
				campaign = new ParserCampaign(data, "Favourite").getData();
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
				dialog.hide();
				// offer to reload after a network failure
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());      
            	alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.networkerror));
                    alertDialogBuilder.setMessage(getActivity().getResources().getString(R.string.clickyestoreload)).setCancelable(false)
                      .setPositiveButton(getActivity().getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
                    	public void onClick(DialogInterface dialog, int id) {
                    		// Choosing Yes starts a whole new request, so a user can retry any
                    		// number of times.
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
	private class CampaignAdapter extends BaseAdapter {
		
		public CampaignAdapter(){
			// on tablets the first row is opened automatically
			if(isTablet()){
				isFirst = true;
			}
			
				
		}
		@Override
		public int getCount() {
			// campaign is always assigned before an adapter is created, so it holds the latest
			// successful load.
			return campaign.getItems().size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; clicks find their data through view tags
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is given; the Holder in the plain tag
			// caches the child views, while the campaign id uses the keyed tag R.id.button1, so
			// the two don't overwrite each other.
			View row = convertView; 
			Holder holder = null;
			
			if (row == null) {
				row = inflater.inflate(R.layout.recommend_item, parent, false);

				holder = new Holder();
				holder.title = (TextView)row.findViewById(R.id.textView1);
				holder.desc = (TextView)row.findViewById(R.id.textView2);
				holder.lbl1 = (Button)row.findViewById(R.id.lbl1);
				holder.lbl2 = (Button)row.findViewById(R.id.lbl2);
				holder.lbl3 = (Button)row.findViewById(R.id.lbl3);
				holder.lbl4 = (Button)row.findViewById(R.id.lbl4);
				holder.btnDelete = (ImageView)row.findViewById(R.id.btnDelete);
				
				holder.thumb = (ImageView)row.findViewById(R.id.thumbnail);
				
				row.setTag(holder);
			} else {
				holder = (Holder) row.getTag();
			}
	        
			
			
				
			holder.title.setText(campaign.getItems().get(position).getName());
			
			holder.thumb.setTag(campaign.getItems().get(position).getUrlImageFullSize());
			loader.DisplayImage(campaign.getItems().get(position).getUrlImageFullSize(), getActivity(), holder.thumb);
			holder.desc.setText(campaign.getItems().get(position).getDetail());

			holder.lbl1.setText(campaign.getItems().get(position).getSignUp());
			holder.lbl2.setText(campaign.getItems().get(position).getTimeLeft());
			holder.lbl3.setText(campaign.getItems().get(position).getStatus());
			holder.lbl4.setText(campaign.getItems().get(position).getValue());
			
			System.out.println(campaign.getItems().get(position).getCampaignId());
			// A recycled row may still carry another position's highlight, so the background is
			// reset before currentId is checked.
			row.setBackgroundColor(Color.WHITE);
			if(campaign.getItems().get(position).getCampaignId().equals(currentId)){
				row.setBackgroundResource(R.drawable.rect_gray_gradient);
			}
			// the campaign id is kept on the row for the click handler
			row.setTag(R.id.button1, campaign.getItems().get(position).getCampaignId());
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Adding "" turns the stored Object into the String id used for both currentId
					// and the listener.
					currentId = v.getTag(R.id.button1)+"";
					listener.OnCampaignClicked(v.getTag(R.id.button1)+"");
					if(previousRow != null){
						previousRow.setBackgroundColor(Color.WHITE);
					}
					v.setBackgroundResource(R.drawable.rect_gray_gradient);
					previousRow = v;
				}
			});
			// The position is stored so the shared handler can find its item: tapping delete on
			// the third row parses "2" and deletes campaign.getItems().get(2).
			holder.btnDelete.setTag(position);
			
			holder.btnDelete.setVisibility(View.VISIBLE);
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int p = Integer.parseInt(v.getTag()+"");
					deleteFave(campaign.getItems().get(p).getCampaignId()+"", campaign.getItems().get(p));
				}
			});
			if(isFirst){
				// The click simulates a tap on the first row bound after a new adapter: it sets
				// currentId, notifies the host and highlights the row.
				row.performClick();
				isFirst = false;
			}
			return row;
		}

		private class Holder {
			TextView title;
			TextView desc;
			Button lbl1, lbl2, lbl3, lbl4;
			ImageView thumb;
			ImageView btnDelete;
		}
		
	}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Returns true unless id appears in deletes; the whole list is scanned with no early exit.
	 */
	public boolean notDelete(String id){
		boolean result = true;
		for(int i=0; i<deletes.size(); i++){
			if(id.equals(deletes.get(i))){
				result = false;
			}
		}
		return result;
	}
	/**
	 * The item object is passed so that success removes that exact element rather than whatever
	 * sits at a position by then; the method returns true at once because the request is
	 * asynchronous.
	 */
	protected boolean deleteFave(String id, final CampaignItem o) {
		List<NameValuePair> entity = new ArrayList<NameValuePair>();
		entity.add(new BasicNameValuePair("logintoken", getToken()));
		entity.add(new BasicNameValuePair("acc_id", getAccId()));
		entity.add(new BasicNameValuePair("cmd", "delete"));
		entity.add(new BasicNameValuePair("campid", id));
		
		
		AsyncHttpPost postFave = new AsyncHttpPost(getActivity(), entity);
		
		dialog.show();
		postFave.execute(Config.URI_FAVOURITE);
		postFave.setOnSuccessListener(new AsyncHttpPost.OnSuccessListener() {
			
			@Override
			public void doSuccess(String result) {
				System.out.println(result);
				SimpleResultInfo info = new ParserSimpleResultInfo(result, "Favourite").getData();
				// Only result 200 counts as success; any other result shows the server's info text
				// and leaves the list unchanged.
				if(info.getResult() == 200){
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.deletesuccessful), Toast.LENGTH_SHORT).show();
					campaign.getItems().remove(o);
					// Rebinding after the removal refreshes every row's position tag, so later
					// delete taps still point at the right items.
					listAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(getActivity(), info.getInfo(), Toast.LENGTH_SHORT).show();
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
		
		return true;
	}
	
}
