/*
 * Binds a list of comment records to list rows. Each row shows the comment text, a time formatted
 * from a seconds timestamp, and a read-only star rating parsed from a string. The parse helpers
 * turn null or malformed strings into zero instead of throwing.
 */
package com.example.stickyheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.CommentsResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	Context mContext;
	List<CommentsResponse.ContBean> comments;
	
   /**
    * Renders a value in this form: 2016-03-05 14:07.
    */
   SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public CommentAdapter(Context context, List<CommentsResponse.ContBean>  comments) {
		this.mContext = context;
		this.comments = comments;
	}
	public void setSelect(int position) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given. Otherwise it inflates a row without attaching
		// it, because the list adds the returned view itself.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.comments_item, null, false);
		CommentsResponse.ContBean comment = comments.get(position);

		TextView	view=(TextView) convertView.findViewById(R.id.comment_name);
		TextView	comment_txt=(TextView) convertView.findViewById(R.id.comment_txt);
		TextView comment_time = (TextView) convertView.findViewById(R.id.comment_time);
		RatingBar comment_code = (RatingBar) convertView.findViewById(R.id.comment_code);
		comment_txt.setText(comment.comments);
		// time 为秒级时间戳
		comment_time.setText(simpleDateFormat.format(new Date(getLong(comment.time)*1000)));
		comment_code.setRating(getFloat(comment.getBusiness_rating()));
		// Disabled so the bar only displays the rating and cannot be changed by touch.
		comment_code.setEnabled(false);
		return convertView;
	}
	/**
	 * Returns 0 for null, empty or non-numeric input. For example, "4.5" gives 0 here, while
	 * getFloat gives 4.5.
	 */
	public int getInt(String vlaue){
		int i=0;
		try{
			i=Integer.parseInt(vlaue);
		}catch(Exception e){}
		return i;
	}
	public float getFloat(String vlaue){
		float i=0;
		try{
			i=Float.parseFloat(vlaue);
		}catch(Exception e){}
		return i;
	}
	public long getLong(String vlaue){
		long i=0;
		try{
			i=Long.parseLong(vlaue);
		}catch(Exception e){}
		return i;
	}
}
