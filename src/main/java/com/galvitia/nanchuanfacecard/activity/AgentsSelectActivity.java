/*
 * Lists every agent from FaceCardApplication as a tappable row and lets the user switch the
 * current agent. initView finds the container, and initData inflates one row per agent with the
 * AgentBean stored in its tag. The row equal to the current agent gets the checked icon and is
 * remembered in selectview. The click listener reads selectview to move the check, stores the
 * tapped agent as current, restarts MainActivity with a "reflush" extra of "true" and closes this
 * screen.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.AgentBean;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;

import java.util.List;

public class AgentsSelectActivity extends BaseActivity {
	TextView head3_title;
	LinearLayout agent_content;
	
	@Override
	protected void initView() {
		setContentView(R.layout.agent_select_activity);
		head3_title = (TextView) findViewById(R.id.head3_title);
		head3_title.setText("区域选择");
		findViewById(R.id.head3_backto).setVisibility(View.VISIBLE);
		
		agent_content = (LinearLayout) findViewById(R.id.agent_content);
	}
	
	public void doBack (View v) {
		finish();
	}

	@Override
	protected void initData() {
		View view;
		// A null list leaves the container empty; no rows are added.
		List <AgentBean> agentBeanList = FaceCardApplication.getAllAgent();
		if (agentBeanList != null) {
			for (AgentBean agentBean:agentBeanList) {
				view = LayoutInflater.from(this).inflate(R.layout.agent_item, null);
				TextView name = (TextView) view.findViewById(R.id.agent_item_name);
				name.setText(agentBean.b_name);
				
				ImageView check = (ImageView) view.findViewById(R.id.agent_item_check);
				view.setOnClickListener(clickListener);
				view.setTag(agentBean);
				// Matching relies on AgentBean.equals. If no agent matches, selectview stays null
				// and no row starts checked.
				if (agentBean.equals(FaceCardApplication.getAgentBean())) {
					selectview = view;
					check.setImageResource(R.drawable.s_car_list_item_check_h);
				}
				
				agent_content.addView(view);

			}
		}
	}
	/**
	 * Shared by initData and the click listener; holds the row currently showing the checked icon.
	 */
	View selectview;
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tapping the row that is already selected does nothing, so it neither restarts
			// MainActivity nor closes the screen.
			if (selectview != v) {
				if (selectview != null) {
					((ImageView)selectview.findViewById(R.id.agent_item_check)).setImageResource(R.drawable.s_car_list_item_check_n);
				}
				selectview = v;

				((ImageView)selectview.findViewById(R.id.agent_item_check)).setImageResource(R.drawable.s_car_list_item_check_h);

				AgentBean agentBean = (AgentBean) v.getTag();
				FaceCardApplication.setCurrentAgent(agentBean);
				Intent it = new Intent();
                // The new MainActivity start carries FLAG_ACTIVITY_NEW_TASK together with the
                // "reflush" extra.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setClass(AgentsSelectActivity.this, MainActivity.class);
                it.putExtra("reflush", "true");
                startActivity(it);
				
				finish();
			}
		}
	};

	@Override
	protected void setListener() {
		
	}

}
