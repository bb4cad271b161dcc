/*
 * Shows the items of a Campaign, taken from the "campaign" parcelable extra of the host activity's
 * intent, as a list of rows, and reports the campaign id of a tapped row to the host through
 * OnCampaignClickListener. onAttach binds the host as listener, onCreate loads the campaign and
 * its item count, onCreateView builds the list and its adapter, and onActivityCreated creates the
 * image loader and inflater that the adapter's getView relies on. Row data is re-read by position
 * from campaign.getItems() on every bind.
 */
package com.zentevia.prizle.landing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevia.prizle.POJO.Campaign;
import com.zentevia.prizle.POJO.CampaignItem;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.ImageLoader;

@SuppressWarnings("unused")
public class ContestLIstFragment extends Fragment implements
		View.OnClickListener {

	
	int SUB_MENU_FLAG = 1;
	/**
	 * Number of rows the adapter reports; it stays 0 until onCreate counts the campaign's items.
	 */
	int COUNT = 0;
	/**
	 * Set in onActivityCreated; getView uses this loader and inflater, not the inflater passed to
	 * onCreateView.
	 */
	ImageLoader loader;
	LayoutInflater inflater;

	// Listner
	OnCampaignClickListener listener;
	Campaign campaign;
	ListView recommendList;
	ListAdapter listAdapter;
	Button btnPrizeCategory;
	ProgressDialog dialog;

	// Constance
	static int SCREEN_STATE = 0;
	public final int SCREEN_NORMAL = 0;
	public final int SCREEN_ALL_1 = 1;
	public final int SCREEN_ALL_2 = 2;
	public final int SCREEN_ALL_RESULT = 3;

	// Lissterner Interface
	public interface OnCampaignClickListener {
		public void OnCampaignClicked(String id);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity itself becomes the listener, so a host that does not implement the
			// interface fails here at attach time, and the rethrown exception names that activity.
			listener = (OnCampaignClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet ContestListFragment.OnCampaignClick");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.contest_list_fragment, container,
				false);
		recommendList = (ListView) v.findViewById(R.id.list1);
		recommendList.setAdapter(new ListAdapter());
		btnPrizeCategory = (Button) v
				.findViewById(R.id.btnPrizeCategory);
		// The label shows the prize category held in Config, upper-cased; for example "travel"
		// appears as "TRAVEL".
		btnPrizeCategory.setText("" + Config.PRIZE_CATEGORY.toUpperCase());
		System.out.println(Config.PRIZE_CATEGORY + "TEST");

		return v;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The host must be started with a "campaign" extra; without one, getExtras or the
		// parcelable is null and the count on the next line throws.
		campaign = getActivity().getIntent().getExtras()
				.getParcelable("campaign");
		COUNT = campaign.getItems().size();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(getActivity().getResources().getString(
				R.string.loading));
		dialog.setMessage(getActivity().getResources().getString(
				R.string.pleasewait));

		loader = new ImageLoader(getActivity());
		inflater = getActivity().getLayoutInflater();

	}

	public void myClickMethod(View target) {


	}

	@Override
	public void onClick(View v) {
		myClickMethod(v);
	}

	/**
	 * Rows map one-to-one by position onto campaign.getItems(). getItem and getItemId carry no
	 * data, so a row's campaign id travels in a view tag instead.
	 */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return COUNT;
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
			// Row recycling: a new row is inflated and its child views are looked up once into a
			// Holder kept as the row's tag. A reused convertView gets that Holder back from its
			// tag.
			if (row == null) {
				row = inflater.inflate(R.layout.item_right_contest, parent,
						false);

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
			holder.id = campaign.getItems().get(position).getCampaignId();
			holder.title.setText(campaign.getItems().get(position).getName());
			holder.thumb.setTag(campaign.getItems().get(position)
					.getUrlImageFullSize());
			loader.DisplayImage(campaign.getItems().get(position)
					.getUrlImageFullSize(), getActivity(), holder.thumb);
			holder.desc.setText(campaign.getItems().get(position).getDetail());
			holder.lbl1.setText(campaign.getItems().get(position).getSignUp());
			holder.lbl2
					.setText(campaign.getItems().get(position).getTimeLeft());
			holder.lbl3.setText(campaign.getItems().get(position).getStatus());
			holder.lbl4.setText(campaign.getItems().get(position).getValue());

			// Any status other than exactly "LIVE", compared case-sensitively, gets the expired
			// background; "live" and "ENDED" both do. Both branches set a background, so a
			// recycled row never keeps the previous item's look.
			if (!campaign.getItems().get(position).getStatus().equals("LIVE")) {

				holder.lbl3.setBackgroundResource(R.drawable.btn_detail_expire);
			} else {
				holder.lbl3.setBackgroundResource(R.drawable.btn_contestdetail4);
			}

			holder.lbl1.setSelected(true);
			holder.lbl2.setSelected(true);
			holder.lbl3.setSelected(true);
			holder.lbl4.setSelected(true);
			// The id is stored under the R.id.button1 key and read back from the clicked view, so
			// a recycled row reports its current item. The empty-string concatenation turns a
			// missing tag into the text "null".
			row.setTag(R.id.button1, holder.id);
			// A new listener is attached on every bind and replaces the one from the row's
			// previous use.
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.OnCampaignClicked(""+v.getTag(R.id.button1));
				}
			});
			return row;
		}

		/**
		 * Holds a row's child views and its campaign id so that recycled rows skip findViewById.
		 */
		private class Holder {
			TextView title;
			ImageView thumb;
			TextView desc;
			Button lbl1;
			Button lbl2;
			Button lbl3;
			Button lbl4;
			String id;
		}
	}

}
