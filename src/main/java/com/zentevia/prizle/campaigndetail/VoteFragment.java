/*
 * Loads the entries a participant can vote on, lays them out in a ListView according to the
 * campaign type, and posts the chosen vote. onActivityCreated reads the type and calls getData,
 * which posts the campaign id, participator id and one-time token to URI_VOTE, parses the reply
 * into data and binds it through VoteAdapter. An empty list goes straight to the thank-you dialog;
 * otherwise the activity's placeholder image is hidden and the fragment container shown. Each vote
 * button calls doVote, which posts to URI_ENTRY and, on result 200, also ends in thanxYou, whose
 * OK button returns to LandingActivity.
 */
package com.zentevia.prizle.campaigndetail;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.prizle.POJO.SimpleResultInfo;
import com.zentevia.prizle.POJO.Vote;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.AsyncHttpPost.OnSuccessListener;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.landing.LandingActivity;
import com.zentevia.prizle.parser.ParserSimpleResultInfo;
import com.zentevia.prizle.parser.ParserVote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VoteFragment extends MyFragment implements OnClickListener{

	ListView list;
	TextView title;
	/**
	 * Parsed reply of the vote-list request; it stays null until getData succeeds, and VoteAdapter
	 * reads every row from it.
	 */
	Vote data;
	/**
	 * Campaign type code that picks the row layout, the row count and the vote command; it stays
	 * empty if reading it throws.
	 */
	String type = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.vote_fragment,container,false);
		list = (ListView) v.findViewById(R.id.list);
		title = (TextView) v.findViewById(R.id.txtTitle);
		
		title.setText(Config.JA.getCampaignName());
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If reading the type throws, getData is skipped, so no list is loaded and the activity
		// keeps showing its placeholder.
		try {
			type = Config.entryData.getProcessJoin().getCampaignType();
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getData(){
		// The progress dialog opens before the post, and each of the three callbacks hides it, so
		// every outcome closes it.
		dialog.show();
		List<NameValuePair> entity = new ArrayList<>();
		// doVote sends these same three pairs, followed by its own command and id.
		entity.add(new BasicNameValuePair("campid", Config.entryData.getCampaignId()));
		entity.add(new BasicNameValuePair("participator_id", Config.entryData.getProcessJoin().getParticipatorId()));
		entity.add(new BasicNameValuePair("onetimetoken", Config.entryData.getProcessJoin().getOneTimeToken()));
		post = new AsyncHttpPost(getActivity(), entity);
		post.execute(Config.URI_VOTE);
		post.setOnSuccessListener(new OnSuccessListener() {
			
			@Override
			public void doSuccess(String result) {
				dialog.hide();
				System.out.println(result);
				data = new ParserVote(result).getData();
				// The adapter is set before the empty check, so the list is bound even when the
				// thank-you dialog follows.
				list.setAdapter(new VoteAdapter());
				// With no entries the placeholder stays visible and the container stays hidden
				// behind the dialog.
				if(data.getArrObj().size()==0){
					thanxYou();
				}
				else{
					((ImageView) getActivity().findViewById(R.id.fake)).setVisibility(View.GONE);
					getActivity().findViewById(R.id.VoteFragment).setVisibility(View.VISIBLE);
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
	
	/**
	 * getItem and getItemId return fixed values; each row reads its entries from data by position
	 * instead.
	 */
	private class VoteAdapter extends BaseAdapter{

		// video contests show two entries per row
		@Override
		public int getCount() {
			// With 5 video entries this gives ceil(5 / 2.0) = 3 rows; essay and photo campaigns
			// use one row per entry, so 5 entries give 5 rows.
			return (type.equals("4") || type.equals("6")) ? (int) Math.ceil(data.getArrObj().size()/2.0) : data.getArrObj().size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			HolderPhoto holderP = null;
			HolderVideo holderV = null;
			HolderEssay holderE = null;
			
			// A new row gets its view holder stored in its tag, so recycled rows skip
			// findViewById. When inflating, the words "essay", "photo" and "video" are accepted as
			// well as the numeric codes; the reuse and binding branches test only the numeric
			// codes.
			if(row == null){
				if(type.equals("2") || type.equals("essay")){
					row = inflater.inflate(R.layout.vote_essay_item,parent,false);
					holderE = new HolderEssay();
					holderE.btnVote = (Button) row.findViewById(R.id.btnVote);
					holderE.txtDesc = (TextView) row.findViewById(R.id.txtEssay);
					holderE.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
					row.setTag(holderE);
				}																																		
				else if(type.equals("3") || type.equals("5") || type.equals("photo")){
					row = inflater.inflate(R.layout.vote_photo_item,parent,false);
					holderP = new HolderPhoto();
					holderP.btnVote = (Button) row.findViewById(R.id.btnVote);
					holderP.img = (ImageView) row.findViewById(R.id.imgThumb);
					holderP.txtDesc = (TextView) row.findViewById(R.id.txtDesc);
					holderP.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
					row.setTag(holderP);
				}
				else if(type.equals("4") || type.equals("6") || type.equals("video")){
					row = inflater.inflate(R.layout.vote_video_item,parent,false);
					holderV = new HolderVideo();
					holderV.btnVote1 = (Button) row.findViewById(R.id.btnVote1);
					holderV.btnVote2 = (Button) row.findViewById(R.id.btnVote2);
					holderV.img1 = (ImageView) row.findViewById(R.id.imgThumb1);
					holderV.img2 = (ImageView) row.findViewById(R.id.imgThumb2);
					holderV.video2 = (LinearLayout) row.findViewById(R.id.video2);
					holderV.videoRoot = (LinearLayout) row.findViewById(R.id.videoRoot);
					row.setTag(holderV);
				}
			}
			else{
				// type does not change while the adapter is in use, so every recycled row holds a
				// holder of the kind cast here.
				if(type.equals("2")){
					holderE = (HolderEssay) row.getTag();
				}
				else if(type.equals("3") || type.equals("5")){
					holderP = (HolderPhoto) row.getTag();
				}
				else if(type.equals("4") || type.equals("6")){
					holderV = (HolderVideo) row.getTag();
				}
			}
			
			if(type.equals("2")){
				holderE.txtTitle.setText(data.getArrObj().get(position).getTitle());
				holderE.txtDesc.setText(data.getArrObj().get(position).getWork());
				// The work id travels on the button's tag and is read back from the clicked view;
				// the 2 makes doVote send the essay command and id key.
				holderE.btnVote.setTag(""+data.getArrObj().get(position).getWorkId());
				holderE.btnVote.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doVote(2, ""+v.getTag());
					}
				});
			}
			else if(type.equals("3") || type.equals("5")){
				holderP.txtTitle.setText(data.getArrObj().get(position).getTitle());
				holderP.txtDesc.setText(data.getArrObj().get(position).getDescription());
				holderP.img.setTag(data.getArrObj().get(position).getWorkPreview());
				loader.DisplayImage(data.getArrObj().get(position).getWorkPreview(), getActivity(), holderP.img);
				// The photo vote passes 3, which selects the photo command and the conphoto_id key
				// in doVote.
				holderP.btnVote.setTag(""+data.getArrObj().get(position).getWorkId());
				holderP.btnVote.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						doVote(3, ""+v.getTag());
					}
				});
			}
			else if(type.equals("4") || type.equals("6")){
				// Row p binds entries 2p and 2p+1, so row 1 shows entries 2 and 3. An exception is
				// printed and the row is returned partly bound.
				try {
					holderV.videoRoot.setVisibility(View.VISIBLE);
					
					holderV.img1.setTag(data.getArrObj().get(position*2).getWorkPreview());
					loader.DisplayImage(data.getArrObj().get(position*2).getWorkPreview(), getActivity(), holderV.img1);
					// the video id is kept under the btnCancel tag key
					holderV.img1.setTag(R.id.btnCancel, data.getArrObj().get(position*2).getWork());
					holderV.img1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The YouTube watch URL is built from the work value read back from
							// the clicked thumbnail, so each thumbnail opens its own entry.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + v.getTag(R.id.btnCancel))));
						}
					});
					
					holderV.btnVote1.setTag(""+data.getArrObj().get(position*2).getWorkId());
					holderV.btnVote1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							doVote(4, ""+v.getTag());
						}
					});
					
					// The second slot is filled only when its index exists. With 5 entries, row 2
					// needs index 5, which is out of range, so only entry 4 is bound and the slot is hidden.
					if((position*2)+1 < data.getArrObj().size()){
						// Made visible again on every bind, because a recycled row may have had
						// this slot hidden for a shorter last row.
						holderV.video2.setVisibility(View.VISIBLE);
						
						holderV.img2.setTag(data.getArrObj().get((position*2)+1).getWorkPreview());
						loader.DisplayImage(data.getArrObj().get((position*2)+1).getWorkPreview(), getActivity(), holderV.img2);
						
						holderV.btnVote2.setTag(""+data.getArrObj().get((position*2)+1).getWorkId());
						holderV.btnVote2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								doVote(4, ""+v.getTag());
							}
						});
						
						holderV.img2.setTag(R.id.btnCancel, data.getArrObj().get((position*2)+1).getWork());
						holderV.img2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + v.getTag(R.id.btnCancel))));
							}
						});
					} else {
						// Hidden so a recycled row does not show a stale second entry.
						holderV.video2.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			return row;
		}
		
		private class HolderEssay{
			Button btnVote;
			TextView txtTitle, txtDesc;
		}
		
		private class HolderVideo{
			LinearLayout video2,videoRoot;
			ImageView img1, img2;
			Button btnVote1, btnVote2;
		}
		
		private class HolderPhoto{
			TextView txtTitle, txtDesc;
			Button btnVote;
			ImageView img;
		}
		
		/**
		 * The int parameter hides the type field; 2, 3 and 4 choose the command and the id key,
		 * and any other value adds neither.
		 */
		protected void doVote(int type, String id) {
			List<NameValuePair> entity = new ArrayList<>();
			entity.add(new BasicNameValuePair("campid", Config.entryData.getCampaignId()));
			entity.add(new BasicNameValuePair("participator_id", Config.entryData.getProcessJoin().getParticipatorId()));
			entity.add(new BasicNameValuePair("onetimetoken", Config.entryData.getProcessJoin().getOneTimeToken()));
			
			switch (type) {
			case 2:
				entity.add(new BasicNameValuePair("cmd", "essaycontest"));
				entity.add(new BasicNameValuePair("essay_id", id));
				break;
			case 3:
				entity.add(new BasicNameValuePair("cmd", "photocontest"));
				entity.add(new BasicNameValuePair("conphoto_id", id));
				break;
			case 4:
				entity.add(new BasicNameValuePair("cmd", "videocontest"));
				entity.add(new BasicNameValuePair("video_id", id));
				break;
			}
			System.out.println("entity"+entity.toString());
			AsyncHttpPost postVote = new AsyncHttpPost(getActivity(), entity);
			// Votes go to URI_ENTRY, not the URI_VOTE address used to load the list.
			postVote.execute(Config.URI_ENTRY);
			dialog.show();
			postVote.setOnSuccessListener(new OnSuccessListener() {
				
				@Override
				public void doSuccess(String result) {
					System.out.println(result);
					// The reply is parsed under the "Process" key; result 200 leads to the
					// thank-you dialog, and any other result shows the server's info text as a
					// toast.
					SimpleResultInfo data = new ParserSimpleResultInfo(result,"Process").getData();
					if(data.getResult()==200){
						thanxYou();
					}
					else{
						Toast.makeText(getActivity(), data.getInfo(), Toast.LENGTH_SHORT).show();
					}
					// Hidden after both branches, so the dialog closes whether the vote succeeded
					// or not.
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

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Fills a thank-you dialog with the campaign name, the campaign creator after the by1 string,
	 * and today's date as day/month/year after the on1 string. Calendar.MONTH counts from 0, so
	 * January, month 0, is shown as 1.
	 */
	private void thanxYou() {
		Calendar c = Calendar.getInstance();
		
		Dialog d = new Dialog(getActivity(),R.style.MyDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.thanx_dialog);
		((TextView) d.findViewById(R.id.campaignId)).setText(Config.JA.getCampaignName());
		((TextView) d.findViewById(R.id.advertiserName)).setText(getActivity().getResources().getString(R.string.by1)+Config.CD.getCampaignCreator());
		((TextView) d.findViewById(R.id.participantDate)).setText(getActivity().getResources().getString(R.string.on1)+ c.get(Calendar.DATE)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR));
		// The dialog rides on the OK button's tag so the click listener can fetch it and dismiss
		// it.
		d.findViewById(R.id.btnOk).setTag(d);
		d.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = (Dialog) v.getTag();
				dialog.dismiss();
				// LandingActivity is started before the host activity finishes, so the user
				// returns to the landing screen instead of the vote screen.
				startActivity(new Intent(getActivity(),LandingActivity.class));
				getActivity().finish();
			}
		});
		d.show();
	
	}
}
