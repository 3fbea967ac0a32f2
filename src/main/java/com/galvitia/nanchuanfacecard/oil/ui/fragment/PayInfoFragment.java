/*
 * Shows the order and the amount from the "money" argument, plus the current payment method. It
 * exchanges data with the rest of the payment flow only through the default EventBus. Tapping the
 * select-pay-type view posts the displayed method text, and an OilPayFragmentInfoEvent writes a
 * new method into that same TextView.
 */
package com.galvitia.nanchuanfacecard.oil.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseFragment;
import com.galvitia.nanchuanfacecard.oil.eb.OilPayFragmentInfoEvent;
import com.galvitia.nanchuanfacecard.oil.eb.OilPayTypeEvent;

import de.greenrobot.event.EventBus;

/**
 * 支付信息
 */
public class PayInfoFragment extends BaseFragment {

    private TextView mPayType;
    private TextView mOrderInfo;
    private TextView mPayMOney;

    private String money;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // getArguments() must be non-null and must hold "money", because both format strings in
        // initData use it.
        money = getArguments().getString("money");
        return inflater.inflate(R.layout.fragment_oil_pay_info, container, false);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        mPayType = (TextView) mRootView.findViewById(R.id.pay_info_content);
        mOrderInfo = (TextView) mRootView.findViewById(R.id.order_info_content);
        mOrderInfo.setText(getString(R.string.order_info_content, money));
        mPayMOney = (TextView) mRootView.findViewById(R.id.pay_money_content);
        mPayMOney.setText(getString(R.string.pay_money_content, money));
        mRootView.findViewById(R.id.select_pay_type).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_pay_type:
                EventBus.getDefault().post(new OilPayTypeEvent(mPayType.getText().toString()));
                break;
            default:
                break;
        }
    }

    /**
     * The onEventMainThread name makes greenrobot EventBus deliver this on the main thread, so
     * setText is allowed here. The event arrives only between register in initData and unregister
     * in onDestroy.
     */
    public void onEventMainThread(OilPayFragmentInfoEvent event) {
        mPayType.setText(event.getPayType());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
