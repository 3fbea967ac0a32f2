/*
 * Lets the user pick a payment method or cancel, and reports the choice only by posting events on
 * the default EventBus; it registers for no events itself. Cancel posts an OilPayBackEvent, and
 * each method row posts an OilPayInfoEvent carrying that method's display label.
 */
package com.galvitia.nanchuanfacecard.oil.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseFragment;
import com.galvitia.nanchuanfacecard.oil.eb.OilPayBackEvent;
import com.galvitia.nanchuanfacecard.oil.eb.OilPayInfoEvent;

import de.greenrobot.event.EventBus;

/**
 * 支付方式
 */
public class PayTypeFragment extends BaseFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_oil_pay_type, container, false);
    }

    @Override
    protected void initData() {
        mRootView.findViewById(R.id.cancel).setOnClickListener(this);
        mRootView.findViewById(R.id.layout_alipay).setOnClickListener(this);
        mRootView.findViewById(R.id.layout_weixin_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                EventBus.getDefault().post(new OilPayBackEvent());
                break;
            case R.id.layout_alipay:
                // The payload is the localized label from string resources, not a code, so editing
                // that string resource changes what every receiver gets.
                EventBus.getDefault().post(new OilPayInfoEvent(getString(R.string.alipay)));
                break;
            case R.id.layout_weixin_pay:
                EventBus.getDefault().post(new OilPayInfoEvent(getString(R.string.weixin_pay)));
                break;
            default:
                break;
        }
    }
}
