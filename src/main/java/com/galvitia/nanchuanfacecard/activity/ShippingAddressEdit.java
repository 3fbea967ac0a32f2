/*
 * Lets a member create a shipping address, edit an existing one, or view one read-only. initView
 * fills the form from intent extras ("id", "name", "phone", "address", "bean", "showdetails");
 * when there is no bean, it fills sex, default flag, name and phone from
 * ShippingAddress.defaultaddress instead. The save click validates the input, signs the main
 * fields and calls create or update. Each of these posts a sorted parameter map and, unless the
 * status is "n", reopens ShippingAddress and finishes. newparams is shared state: it is seeded
 * from the bean or from the map picker result, then given the default flag on save. The default
 * flag lives in the toggle's view tag.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.addrssmap.MapAddressActivity;
import com.android.asynchttp.JsonHttpResponseHandler;
import com.baidu.mapapi.search.core.PoiInfo;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.ShippingAddressInfo;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Description: 编辑或创建 收货地址
 */
public class ShippingAddressEdit extends Activity {
    Button saveButton;
    EditText name, phone, address, address_streem;
    ImageView go_back, shopaddress_default_button;
    RadioGroup radioGroup;
    String memberid, id;
    /**
     * Used with String.matches, so the whole trimmed phone must be 11 digits starting with 1:
     * "13800138000" passes, while "+8613800138000" or a 10-digit number fails.
     */
    String telRegex = "[1][0-9]{10}";
    /**
     * True only when the intent carries a non-empty "id"; it makes save call update instead of
     * create.
     */
    boolean isUpdate = false;
    PoiInfo poiInfo;
    /**
     * Extra request fields merged into create/update parameters: coordinates, province, city,
     * district and street name, plus "default" added on save. It stays null until a bean, a map
     * result or the save click creates it.
     */
    HashMap<String, String> newparams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_shipping_address);
        initView();

    }

    private void initView() {
        // Sent as member_id and included in the signature.
        memberid = PreferencesUtils.getString(this, "member_id");
        Intent intent = getIntent();
        saveButton = (Button) findViewById(R.id.edit_shippingaddress_button);
        name = (EditText) findViewById(R.id.edit_shippingaddress_name);
        phone = (EditText) findViewById(R.id.edit_shippingaddress_phone);
        address = (EditText) findViewById(R.id.edit_shippingaddress_address);
        address_streem = (EditText) findViewById(R.id.edit_shippingaddress_address_streem);
        go_back = (ImageView) findViewById(R.id.edit_shippingaddress_goback);
        radioGroup = (RadioGroup) findViewById(R.id.addr_sex);
        shopaddress_default_button = (ImageView) findViewById(R.id.shopaddress_default_button);
        TextView title_text= (TextView) findViewById(R.id.title_text);

        // 更新地址属性
        id = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            isUpdate = true;
        }else{
            title_text.setText("地址创建");
        }
        if (isUpdate) {
            name.setText(intent.getStringExtra("name"));
            phone.setText(intent.getStringExtra("phone"));
            // The stored address is split on single spaces. Exactly two parts go to the region and
            // street fields, mirroring how save joins them with one space. Any other count, e.g.
            // "A B C", puts the whole string in the region field.
            String[] adds = intent.getStringExtra("address").split(" ");
            if(adds.length==2){
                address.setText(adds[0]);
                address_streem.setText(adds[1]);
            }else {
                address.setText(intent.getStringExtra("address"));
            }

        }

        // A bean seeds newparams with its location fields, so they are sent again unchanged unless
        // the map picker replaces them.
        ShippingAddressInfo bean = (ShippingAddressInfo) intent.getSerializableExtra("bean");
        if (bean != null) {//修改
            newparams = new HashMap<String, String>();
            newparams.put("addr_lat", bean.addr_lat);
            newparams.put("addr_lng", bean.addr_lng);
            newparams.put("province", bean.province);
            newparams.put("city", bean.city);
            newparams.put("district", bean.district);
            newparams.put("streetName", bean.streetName);

            RadioButton boy = (RadioButton) radioGroup.findViewById(R.id.boy);
            RadioButton gril = (RadioButton) radioGroup.findViewById(R.id.gril);
            // Any addr_sex value other than this one checks the gril button.
            if ("先生".equals(bean.addr_sex)) {
                boy.setChecked(true);
            } else {
                gril.setChecked(true);
            }
            // The tag holds the default flag that save reads and things flips. "0" shows the
            // default image; any other value shows the focus image.
            shopaddress_default_button.setTag(bean.defaults);
            if ("0".equals(bean.defaults)) {
                shopaddress_default_button.setImageResource(R.drawable.item_shippingaddress_default);
            } else {
                shopaddress_default_button.setImageResource(R.drawable.item_shippingaddress_focus);
            }
            // Detail mode hides the save area and the map entry and disables the four text fields.
            if (getIntent().getBooleanExtra("showdetails", false)) {//详情
                findViewById(R.id.btn_content).setVisibility(View.GONE);
                findViewById(R.id.to_address_map).setVisibility(View.GONE);
                name.setEnabled(false);
                phone.setEnabled(false);
                address.setEnabled(false);
                address_streem.setEnabled(false);
            }
        } else {
            // With no bean, the form is prefilled from the static address held by the
            // ShippingAddress screen; the address fields are left empty.
            if (ShippingAddress.defaultaddress != null) {
                ShippingAddressInfo defaultAddress = ShippingAddress.defaultaddress;
                RadioButton boy = (RadioButton) radioGroup.findViewById(R.id.boy);
                RadioButton gril = (RadioButton) radioGroup.findViewById(R.id.gril);
                if ("先生".equals(defaultAddress.addr_sex)) {
                    boy.setChecked(true);
                } else {
                    gril.setChecked(true);
                }
                shopaddress_default_button.setTag(defaultAddress.defaults);
                if ("0".equals(defaultAddress.defaults)) {
                    shopaddress_default_button.setImageResource(R.drawable.item_shippingaddress_default);
                } else {
                    shopaddress_default_button.setImageResource(R.drawable.item_shippingaddress_focus);
                }
                name.setText(defaultAddress.name);
                phone.setText(defaultAddress.mobile);
            }
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = name.getText().toString().trim();
                String userPhone = phone.getText().toString().trim();
                String userAddress = "";
                // Region and street are joined with one space unless their texts are equal. For
                // example, "X" and "Y" give "X Y", while two empty fields give "", which the check
                // below rejects.
                if(!address_streem.getText().toString().equals(address.getText().toString())){
                    userAddress = address.getText().toString() + " " + address_streem.getText().toString();
                }else {
                    userAddress = address.getText().toString();
                }
                // Checks run in order: name, phone and address must be non-empty, then the phone
                // format is checked. The first failure shows a toast and nothing is sent.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.show(ShippingAddressEdit.this, "收货人不能为空");
                } else if (TextUtils.isEmpty(userPhone)) {
                    ToastUtils.show(ShippingAddressEdit.this, "手机号不能为空");
                } else if (TextUtils.isEmpty(userAddress)) {
                    ToastUtils.show(ShippingAddressEdit.this, "收货地址不能为空");
                } else if (!userPhone.matches(telRegex)) {
                    ToastUtils.show(ShippingAddressEdit.this, "请输入正确的手机号");
                } else {
                    // The checked button's label is sent as addr_sex.
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                    // The signature covers address, appid, id, member_id, mobile and name in
                    // alphabetical key order, using the same values create/update send. addr_sex,
                    // default and the newparams fields are not signed.
                    String sign = Sign
                            .sign(SignPut.put("address", userAddress) +
                                    SignPut.put("appid", "YOUR_APP_ID") +
                                    SignPut.put("id", id) +
                                    SignPut.put("member_id", memberid) +
                                    SignPut.put("mobile", userPhone) +
                                    SignPut.put("name", userName));
                    if (newparams == null) {
                        newparams = new HashMap<String, String>();
                    }
                    Object tag = shopaddress_default_button.getTag();
                    // If neither a bean nor the default address set a tag, the flag is sent as
                    // "0".
                    String defa = tag == null ? "0" : tag.toString();
                    newparams.put("default", defa);

                    if (isUpdate) {//修改地址
                        update(memberid, id, userName, userPhone, userAddress, sign, radioButton.getText().toString(), newparams);
                    } else {
                        create(memberid, userName, userPhone, userAddress, sign, radioButton.getText().toString(), newparams);// 创建地址
                    }
                }
            }
        });

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 收货地址创建
    public void create(String memberid, String name, String phone, String address, String sign, String addr_sex, HashMap<String, String> newParams) {
        // TreeMap keeps the keys sorted. newParams is merged last, so any key it shares with the
        // fields above replaces them.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("address", address);
        params.put("mobile", phone);
        params.put("appid", "YOUR_APP_ID");
        params.put("name", name);
        params.put("member_id", memberid);
        params.put("sign", sign);
        params.put("addr_sex", addr_sex);
        if(newParams !=null){
            params.putAll(newParams);
        }
        CusHttpUtil.post("https://api.example/app/address/add_address", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // optString yields "" for a missing status, so only an explicit "n" counts as
                    // failure; any other response is handled as success.
                    if (response.optString("status").equals("n")) {
                        ToastUtils.show(ShippingAddressEdit.this, "地址新增失败");
                    } else {
                        ToastUtils.show(ShippingAddressEdit.this, "地址新增成功");
                        Intent intent = new Intent(ShippingAddressEdit.this, ShippingAddress.class);
                        if (getIntent() != null) {
                            // bean and id are removed from this screen's intent before its
                            // remaining extras are copied into the intent that reopens the list
                            // screen.
                            getIntent().removeExtra("bean");
                            getIntent().removeExtra("id");
                        }
                        intent.putExtras(getIntent().getExtras());
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {

                }
            }

            // Network failure and completion are ignored, so on error the screen stays as it is
            // with no message.
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onFinish(String url) {
            }
        });
    }

    // 收货地址修改
    private void update(String memberid, String id, String name, String phone, String address, String sign, String addr_sex, HashMap<String, String> newParams) {
        // Builds the same fields as create plus id, and posts to the update endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", phone);
        params.put("appid", "YOUR_APP_ID");
        params.put("name", name);
        params.put("address", address);
        params.put("id", id);
        params.put("member_id", memberid);
        params.put("sign", sign);
        params.put("addr_sex", addr_sex);
        if(newParams !=null){
            params.putAll(newParams);
        }
        CusHttpUtil.post("https://api.example/app/address/upd_address", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.optString("status").equals("n")) {
                        ToastUtils.show(ShippingAddressEdit.this, "地址修改失败");
                    } else {
                        ToastUtils.show(ShippingAddressEdit.this, "地址修改成功");
                        Intent intent = new Intent(ShippingAddressEdit.this, ShippingAddress.class);
                        if (getIntent() != null) {
                            getIntent().removeExtra("bean");
                            getIntent().removeExtra("id");
                        }
                        intent.putExtras(getIntent().getExtras());
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onFinish(String url) {
            }
        });

    }


    /**
     * Click handler for two views. The map entry opens MapAddressActivity with request code 10000.
     * The default button flips its tag between "0" and "1" and swaps the image to match.
     */
    public void things(View view){
        switch (view.getId()) {
            case R.id.to_address_map:
                Intent intent = new Intent();
                intent.setClass(ShippingAddressEdit.this, MapAddressActivity.class);
                startActivityForResult(intent, 10000);
                break;
            case R.id.shopaddress_default_button:
                // Concatenation turns a null tag into "null". An untagged button therefore takes
                // the else branch and becomes "0".
                String tag = "" + shopaddress_default_button.getTag();
                if ("0".equals(tag)) {
                    shopaddress_default_button.setImageResource(R.drawable.item_shippingaddress_focus);
                    shopaddress_default_button.setTag("1");
                } else {
                    shopaddress_default_button.setImageResource(R.drawable.item_shippingaddress_default);
                    shopaddress_default_button.setTag("0");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10001 is handled, and the request code is not checked. The returned map
        // replaces newparams entirely, dropping any location fields taken from the bean.
        if (resultCode == 10001 && data != null) {
            newparams = (HashMap<String, String>) data.getSerializableExtra("newparams");
            poiInfo = data.getParcelableExtra("poiinfo");
            String province = newparams.get("province");
            String city= newparams.get("city");
            // When province and city are equal, e.g. "P" and "P", the prefix is "P"; otherwise it
            // is "P"+"C". The district "D" is appended to give "PD" or "PCD".
            String add_str = province.equals(city) ? city : (province+city);
            add_str += newparams.get("district") ;
            // The POI address is appended after removing the city, province, country name and
            // district substrings, so the region text is not repeated.
            address.setText( add_str + poiInfo.address.replace(city, "").replace(province, "").replace("中国","").replace(newparams.get("district"),""));
            // The street field gets the POI name with the country name removed.
            address_streem.setText(poiInfo.name.replace("中国",""));
        }
    }

}
