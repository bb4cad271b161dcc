/*
 * Shows a placeholder bitmap decoded from temp.png under /.PRIZLEMEDIA/ in external storage and
 * hides the VoteFragment container, then records a tracking page chosen from the campaign type in
 * Config.entryData. VoteFragment later hides the placeholder and shows the container when vote
 * entries arrive.
 */
package com.zentevia.prizle.campaigndetail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyActivity;
import com.zentevia.prizle.global.OnBackKeyListener;

import java.io.File;

public class VoteActivity extends MyActivity implements OnBackKeyListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote);
		
		ImageView fake = (ImageView) findViewById(R.id.fake);
		fake.setImageBitmap(getImageBitmap());
		fake.setVisibility(View.VISIBLE);
		findViewById(R.id.VoteFragment).setVisibility(View.GONE);
		
		try {		
			// Type "2" tracks the essay page, "3" or "5" the photo page, "4" or "6" the video
			// page; any other type records nothing, and any exception here is caught so the screen
			// still opens.
			if(Config.entryData.getProcessJoin().getCampaignType().equals("2")){
				setTrack(Config.PAGE_VOTE_ESSAY);
			}
			else if(Config.entryData.getProcessJoin().getCampaignType().equals("3") || Config.entryData.getProcessJoin().getCampaignType().equals("5")){
				setTrack(Config.PAGE_VOTE_PHOTO);
			}
			else if(Config.entryData.getProcessJoin().getCampaignType().equals("4") || Config.entryData.getProcessJoin().getCampaignType().equals("6")){
				setTrack(Config.PAGE_VOTE_VIDEO);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void OnBackKeyClicked() {
		
	}
	
	protected Bitmap getImageBitmap(){
		String ROOT_PATH = "/.PRIZLEMEDIA/";
		//SETUP FOLDER
    	File root = Environment.getExternalStorageDirectory(); 
    	File f = new File(root, ROOT_PATH);
    	File imgFile =  new File(f.toString()+"/temp.png");
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap(null) then leaves the placeholder empty.
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath());
	}
}
