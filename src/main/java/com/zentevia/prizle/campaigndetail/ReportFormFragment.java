/*
 * Collects a name, an email and a message and posts them as a campaign report to the report
 * endpoint. The report button runs isValid, which toasts the first empty field. Only when all
 * three fields have text does doReport show the progress dialog and send fixed topic and subject
 * values along with the user input. A 200 reply toasts success and finishes the host activity, any
 * other result toasts the server's info text, and errors only hide the dialog.
 */
package com.zentevia.prizle.campaigndetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zentevia.prizle.POJO.SimpleResultInfo;
import com.zentevia.prizle.R;
import com.zentevia.prizle.global.Config;
import com.zentevia.prizle.global.AsyncHttpPost;
import com.zentevia.prizle.global.AsyncHttpPost.OnSuccessListener;
import com.zentevia.prizle.global.MyFragment;
import com.zentevia.prizle.parser.ParserSimpleResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReportFormFragment extends MyFragment implements OnClickListener{
	EditText txtName,txtEmail,txtMessage;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.report_form_fragment,
				container, false);
		txtName = (EditText) v.findViewById(R.id.editText1);
		txtEmail = (EditText) v.findViewById(R.id.editText2);
		txtMessage = (EditText) v.findViewById(R.id.editText3);
		v.findViewById(R.id.btnReport).setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReport:
			doReport();
			break;
		}
	}
	
	/**
	 * Checks only for empty text, in the order name, email, message, and toasts the first field
	 * that is missing; an email without @ still passes.
	 */
	private boolean isValid(){
		boolean flag=false;
		if(txtName.getText().toString().length()<=0){
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.answerthename), Toast.LENGTH_SHORT).show();
		}else if(txtEmail.getText().toString().length()<=0){
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.validemail), Toast.LENGTH_SHORT).show();
		}else if(txtMessage.getText().toString().length()<=0){
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.answerthemessage), Toast.LENGTH_SHORT).show();
		}else{
			flag=true;
		}
		return flag;
	}
	
	private void doReport(){
		if(isValid()){
			dialog.show();
			List<NameValuePair> entity = new ArrayList<NameValuePair>();
			// Constant topic id and subject are sent with every report and are not taken from the
			// screen.
			entity.add(new BasicNameValuePair("topicId", "4"));
			entity.add(new BasicNameValuePair("subject", "Report a campaign"));
			entity.add(new BasicNameValuePair("name", txtName.getText().toString()));
			entity.add(new BasicNameValuePair("email", txtEmail.getText().toString()));
			entity.add(new BasicNameValuePair("message", txtMessage.getText().toString()));
			
			post = new AsyncHttpPost(getActivity(), entity);
			post.execute(Config.URI_REPORT_FORM);
			post.setOnSuccessListener(new OnSuccessListener() {
				
				@Override
				public void doSuccess(String result) {
					dialog.hide();
					// The parser gets "Report" along with the raw reply; a result of 200 counts as
					// success.
					SimpleResultInfo sri = new ParserSimpleResultInfo(result, "Report").getData();
					if(sri.getResult()==200){
						Toast.makeText(getActivity(), "Report is sent out successfully", Toast.LENGTH_SHORT).show();
						// Finishing the host activity closes the form once the report is accepted.
						getActivity().finish();
					}else{
						Toast.makeText(getActivity(), sri.getInfo(), Toast.LENGTH_SHORT).show();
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
}
