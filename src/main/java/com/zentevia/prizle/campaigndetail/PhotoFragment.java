/*
 * Lets the user pick an image from the gallery, type a name and description, and upload them as a
 * multipart form to the campaign entry endpoint. Tapping the image opens a chooser, and
 * onActivityResult decodes the chosen file into the ImageView. It sets isClickImage only when
 * decoding produced a bitmap. Tapping upload validates both fields and that flag, JPEG-encodes the
 * bitmap the ImageView holds, and posts it with campaign and join values read from Config. On a
 * 200 reply, winner selection "1" hands control to the host activity through VoteListener; any
 * other value shows a thank-you dialog that leads back to the landing screen.
 */
package com.zentevia.prizle.campaigndetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.prizle.POJO.UploadResult;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.AsyncHttpPostImage;
import com.zentevia.prizle.global.AsyncHttpPostImage.OnPostImageSuccessListener;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.landing.LandingActivity;
import com.zentevia.prizle.parser.ParserUploadResult;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class PhotoFragment extends MyFragment implements OnClickListener{

	/**
	 * Parsed reply of the last upload, replaced each time doSuccess runs.
	 */
	protected UploadResult data;

	/**
	 * Host activity, cast in onAttach and called when the server reports winner selection "1".
	 */
	VoteListener listener;

	/**
	 * Set in onActivityCreated; used to close the keyboard of both text fields before the listener
	 * is called.
	 */
	InputMethodManager imm;
	
	EditText txtName,txtDesc;
	ImageView img;
	/**
	 * Path read from the media store DATA column, or the URI path when that lookup gives none;
	 * decoding tries it first.
	 */
	private String selectedImagePath;
	/**
	 * Request code that ties the gallery chooser to its result in onActivityResult.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Raw path of the returned URI, decoded only when selectedImagePath is null.
	 */
	private String filemanagerstring;
	/**
	 * True only after a picked file decoded to a non-null bitmap; isValidate blocks upload while
	 * it is false, so doUpload reads the ImageView only after a decoded bitmap was set.
	 */
	boolean isClickImage=false;
	
	public interface VoteListener{
		public void OnVoteListener();
	}
	
	AsyncHttpPostImage postImage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time with a clear message when the host does not implement
			// VoteListener, rather than later inside the upload callback.
			listener = (VoteListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet VoteListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.photo_fragment, container);
		
		img=(ImageView)v.findViewById(R.id.img);
		txtName=(EditText)v.findViewById(R.id.txtName);
		txtDesc=(EditText)v.findViewById(R.id.txtDesc);
		
		img.setOnClickListener(this);
		v.findViewById(R.id.btnUpload).setOnClickListener(this);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs the attached activity; doSuccess relies on this being set before any upload
		// finishes.
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	private void getData() {

	}

	@Override
	public void onClick(View v) {
		// Routes the two clickable views: the upload button, and the image itself, which opens the
		// picker.
		switch (v.getId()) {
		case R.id.btnUpload:
			doUpload();
			break;
		case R.id.img:
			openGallery();
			break;
		}
	}

	private void openGallery() {
		  Intent intent = new Intent();
          intent.setType("image/*");
          intent.setAction(Intent.ACTION_GET_CONTENT);
          startActivityForResult(Intent.createChooser(intent, getActivity().getResources().getString(R.string.selectpicture)), SELECT_PICTURE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Activity activity = getActivity();
    	try {
            // A cancelled pick or another request code leaves the current image and flag
            // untouched.
            if (resultCode == activity.RESULT_OK) {
                if (requestCode == SELECT_PICTURE) {
                    Uri selectedImageUri = data.getData();
                    // Kept as the fallback path in case the media store lookup yields nothing.
                    filemanagerstring=selectedImageUri.getPath();

                	    selectedImagePath = getPath(selectedImageUri);
                	    
                	   if(selectedImagePath !=null)
                       {
                       	//FOR DEBUG
                       	System.out.println(selectedImagePath);
                       }
                       else
                       {
                       	System.out.println("selectedImagePath is null");
                       }
                       
                       if(filemanagerstring !=null)
                       {
                       	//FOR DEBUG
                       	System.out.println(filemanagerstring);
                       }
                       else
                       {
                       	System.out.println("filemanagerstring is null");
                       }
                                    //MAKE A FINAL IMAGEPATH FROM EITHER THE FILEMANAGERPATH OR THE FILEPATH
                    if (selectedImagePath !=null)
                    {
                    	System.out.println("selectedImagePath is the right one for you!");
                    	// Example: a gallery URI whose DATA column holds a readable JPEG path
                    	// decodes to a bitmap and sets the flag true; if decodeFile returns null,
                    	// the flag drops to false and upload stays blocked.
                    	Bitmap bmp = BitmapFactory.decodeFile(selectedImagePath);
                        img.setImageBitmap(bmp);
                        isClickImage = bmp != null;
                    }
                    else
                    {
                    	// Fallback decode from the raw URI path, with the same rule for the flag.
                    	Bitmap bmp = BitmapFactory.decodeFile(filemanagerstring);
                        img.setImageBitmap(bmp);
                        isClickImage = bmp != null;
                    	System.out.println("filemanagerstring is the right one for you!");
                    }
                }
            }
    	}catch(Exception e){
    		// Any exception in this method, such as a null intent or URI, ends in a toast instead
    		// of a crash; the flag keeps whatever value it had.
    		e.printStackTrace();
    		Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.failedtoloadbitmap), Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Queries the DATA column for the URI through the activity's managed query. When the cursor is
     * null or the column value is null, it falls back to uri.getPath(), so it returns null only if
     * that is null too.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        String selectedImagePath;
        if(cursor!=null)
        {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                selectedImagePath = cursor.getString(column_index);
        }
        else
               selectedImagePath = null;

        if(selectedImagePath==null)
        {
               selectedImagePath = uri.getPath();
        }
        return selectedImagePath;
    }
    
	private void doUpload() {
		if (isValidate()) {

			// The cast expects a BitmapDrawable, which the isClickImage check in isValidate ties
			// to a successfully decoded pick.
			Bitmap bitmapOrg =((BitmapDrawable)img.getDrawable()).getBitmap();

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// Re-encodes as JPEG at quality 90 whatever the source format was, matching the part
			// name image.jpg.
			bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);
			byte[] ba = bao.toByteArray();

		    // Upload the image
			MultipartEntity entity = new MultipartEntity();
			ByteArrayBody bab = new ByteArrayBody(ba, "image.jpg");
			entity.addPart("userupload", bab);
	
			
			// If a StringBody throws UnsupportedEncodingException, the remaining text parts are
			// skipped, but the upload still goes out with the parts added so far.
			try{
				
			    FormBodyPart bp = new FormBodyPart("cmd", new StringBody("userphotocontest"));
				entity.addPart(bp);
				
			    // Campaign id, one-time token and participator id come from the shared
			    // Config.entryData, which must already hold the join result when this screen
			    // uploads.
			    bp = new FormBodyPart("campid", new StringBody(Config.entryData.getCampaignId()));
				entity.addPart(bp);
				
			    bp = new FormBodyPart("photoname", new StringBody(txtName.getText().toString()));
				entity.addPart(bp);
				
			    bp = new FormBodyPart("description", new StringBody(txtDesc.getText().toString()));
				entity.addPart(bp);
				
			    bp = new FormBodyPart("onetimetoken", new StringBody(Config.entryData.getProcessJoin().getOneTimeToken()));
				entity.addPart(bp);

			    bp = new FormBodyPart("participator_id", new StringBody(Config.entryData.getProcessJoin().getParticipatorId()));
				entity.addPart(bp);
				
			}		
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
			System.out.println(entity.toString());
				postImage= new AsyncHttpPostImage(getActivity(), entity);
				
			postImage.execute(Config.URI_ENTRY);
			// The inherited progress dialog is hidden again in every callback branch.
			dialog.show();
			postImage.setOnSuccessListener(new OnPostImageSuccessListener() {
				
				@Override
				public void doSuccess(String result) {
					dialog.hide();
					System.out.println(result);
						data=new ParserUploadResult(result).getData();
						// Any result other than 200 only hides the dialog; nothing is shown to the
						// user.
						if(data.getResult()==200){
						// Winner selection "1" closes the keyboard and hands over to the host
						// activity; any other value shows the thank-you dialog.
						if(data.getWinnerSelection().equals("1")){
							imm.hideSoftInputFromWindow(txtName.getWindowToken(), 0);
							imm.hideSoftInputFromWindow(txtDesc.getWindowToken(), 0);
							listener.OnVoteListener();
						}else{
							thanxYou();
						}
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
	}
	
	/**
	 * Checks the name, then the description, then the picked image, and toasts only the first
	 * failure. Empty text fails; whitespace-only text passes.
	 */
	private boolean isValidate(){
		boolean flag=true;
		
		if (txtName.getText().toString().length() <= 0) {
			flag = false;
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.inputphotoname),
					Toast.LENGTH_SHORT).show();
		}else if (txtDesc.getText().toString().length()<=0) {
			flag = false;
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.inputphotodescription),
					Toast.LENGTH_SHORT).show();
		}else if(!isClickImage){
			flag = false;
			Toast.makeText(getActivity()
					,getActivity().getResources().getString(R.string.selectimage),Toast.LENGTH_SHORT).show();
		}
		return flag;
		
	}
	
	/**
	 * Fills in the campaign name, the creator and today's date as day/month/year. Calendar months
	 * are zero-based, so month index 2 on day 5 shows 5/3/ followed by the year.
	 */
	private void thanxYou(){
		Calendar c = Calendar.getInstance(); 
		final Dialog d = new Dialog(getActivity(), R.style.MyDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.thanx_dialog);
		((TextView) d.findViewById(R.id.campaignId)).setText(Config.JA.getCampaignName());
		((TextView) d.findViewById(R.id.advertiserName)).setText(getActivity().getResources().getString(R.string.by1)+ Config.CD.getCampaignCreator());
		((TextView) d.findViewById(R.id.participantDate)).setText(getActivity().getResources().getString(R.string.on1)+c.get(Calendar.DATE)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR));
		// The dialog is stored in the button's tag so the click handler can dismiss it.
		d.findViewById(R.id.btnOk).setTag(d);
		d.findViewById(R.id.btnOk).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = (Dialog)v.getTag();
				dialog.dismiss();
				// OK returns to LandingActivity and finishes the current activity, which ends the
				// entry flow.
				startActivity(new Intent(getActivity(), LandingActivity.class));
				getActivity().finish();
			}
		});
		d.show();
	}
}
