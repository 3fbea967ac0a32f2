/*
 * Tests the shipping address screens end to end under Robolectric, with the member id stored in
 * preferences before each test. Helpers open ShippingAddress through an ActivityController and
 * wait for its answers. They find a row by recipient name in the activity's shipping_list, click
 * an icon inside a visible row, and fill and submit ShippingAddressEdit. A save hands back to the
 * list through next(...). reload() feeds that intent to the same controller as a new intent, so
 * the running list instance is reused rather than rebuilt. The tests confirm server-side effects
 * by reloading or reopening the list after each step.
 */
package com.galvitia.nanchuanfacecard.activity;

import static com.galvitia.nanchuanfacecard.activity.RegisterActivityTest.next;
import static com.galvitia.nanchuanfacecard.activity.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.addrssmap.MapAddressActivity;
import com.baidu.mapapi.search.core.PoiInfo;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.model.ShippingAddressInfo;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The address book of member 2: list, create, edit, delete, default, pick for an order, map pick. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {

    /**
     * Holds the list activity that open() built last, so reload() and later newIntent calls reach
     * that same instance.
     */
    ActivityController<ShippingAddress> controller;

    @Before
    public void member() {
        // Runs before each test, so every list load and save in this class is made under member id
        // 2.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "2");
    }

    /**
     * Builds the activity and runs it to its resumed state, then waits for its answers and drains
     * the main looper so that posted list updates are applied before the caller reads
     * shipping_list.
     */
    ShippingAddress open(Intent intent) {
        controller = Robolectric.buildActivity(ShippingAddress.class, intent).setup();
        Await.answers();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    static ListView list(ShippingAddress book) {
        return (ListView) book.findViewById(R.id.shpping_address_listView);
    }

    /** The shown row of the address with this name, or -1. */
    static int find(ShippingAddress book, String name) {
        // Searches the backing list rather than the ListView, so rows scrolled out of view are
        // found too; click() then uses the returned index as the row position.
        for (int i = 0; i < book.shipping_list.size(); i++) {
            if (name.equals(book.shipping_list.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    static void click(ShippingAddress book, int position, int icon) {
        ListView list = list(book);
        // getChildAt counts only the attached rows, so the position is shifted by the first
        // visible one. For example, position 5 with row 3 first visible is child 2. A row off
        // screen gives null here, and the click throws.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(icon).performClick();
    }

    /**
     * Fills every field of a fresh edit form, submits it and waits for the answer. It returns the
     * form so the caller can read the toast or take the intent the form starts. The phone is a
     * fixed 11-digit number, which the form accepts.
     */
    ShippingAddressEdit save(Intent intent, String name, String street) {
        ShippingAddressEdit edit = Robolectric.buildActivity(ShippingAddressEdit.class, intent).setup().get();
        type(edit, R.id.edit_shippingaddress_name, name);
        type(edit, R.id.edit_shippingaddress_phone, "13912345678");
        type(edit, R.id.edit_shippingaddress_address, "重庆市南川区");
        type(edit, R.id.edit_shippingaddress_address_streem, street);
        edit.findViewById(R.id.edit_shippingaddress_button).performClick();
        Await.answers();
        return edit;
    }

    /** What ShippingAddressEdit's save hands back: the list, reloaded through onNewIntent. */
    ShippingAddress reload(ShippingAddressEdit edit) {
        // next(edit, ...) takes the intent the save started back to the list. Delivering it
        // through newIntent, then waiting and idling, is how the already running list receives it.
        controller.newIntent(next(edit, ShippingAddress.class));
        Await.answers();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void createEditAndDeleteAnAddress() {
        ShippingAddress book = open(new Intent().putExtra("intent", "1"));
        // The bottom button starts the edit form; next() picks up that intent, so the form opens
        // with exactly what the list put in it.
        book.findViewById(R.id.shipping_address_bottom).performClick();
        ShippingAddressEdit edit = save(next(book, ShippingAddressEdit.class), "新收货人", "新华路1号");
        assertEquals("地址新增成功", ShadowToast.getTextOfLatestToast());
        book = reload(edit);
        int row = find(book, "新收货人");
        assertEquals("重庆市南川区 新华路1号", book.shipping_list.get(row).getAddress());
        // the new form copies the default address, its 默认 switch on: the new address takes the mark
        assertEquals("1", book.shipping_list.get(row).getDefaults());

        click(book, row, R.id.item_shipping_address_edit);
        Intent intent = next(book, ShippingAddressEdit.class);
        // The edit intent has to carry the row's id; the update toast and the vanished old name
        // below show that this id turns the save into a change of that row.
        assertEquals(book.shipping_list.get(row).getId(), intent.getStringExtra("id"));
        edit = save(intent, "改过的收货人", "新华路2号");
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
        book = reload(edit);
        // The old name must be gone, proving the save replaced the row rather than adding a second
        // one.
        assertEquals(-1, find(book, "新收货人"));
        row = find(book, "改过的收货人");
        assertEquals("重庆市南川区 新华路2号", book.shipping_list.get(row).getAddress());

        click(book, row, R.id.item_shipping_address_delete);
        // Confirming the dialog removes the row from the shown list as soon as the looper runs,
        // before any answer is awaited. The success toast only appears after Await.answers().
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, find(book, "改过的收货人"));
        Await.answers();
        assertEquals("地址删除成功", ShadowToast.getTextOfLatestToast());
        // Reopening a fresh list checks that the server dropped the address too, not just the
        // shown list.
        assertEquals(-1, find(open(new Intent().putExtra("intent", "1")), "改过的收货人"));
    }

    @Test
    public void anotherRowBecomesTheDefaultAndPullingReloads() {
        ShippingAddress book = open(new Intent().putExtra("intent", "1"));
        // Picks a row that is not yet the default: row 0 if it is unmarked, otherwise row 1. This
        // needs at least two rows and works when only one of the first two rows carries the mark.
        int row = "0".equals(book.shipping_list.get(0).getDefaults()) ? 0 : 1;
        String id = book.shipping_list.get(row).getId();
        click(book, row, R.id.item_shipping_address_check);
        ShadowLooper.idleMainLooper();
        Await.answers();
        assertEquals("默认地址设置成功", ShadowToast.getTextOfLatestToast());
        ShippingAddressInfo shown = book.shipping_list.get(0);
        book.shipping_pull.autoRefresh();
        Await.answers();
        // The row object kept from before the pull must differ from the one after it, showing that
        // the refresh rebuilt the list from a new answer.
        assertNotSame(shown, book.shipping_list.get(0));
        // After the reload only the chosen id carries 1 and every other row carries 0, so setting
        // a default clears the previous one.
        for (ShippingAddressInfo address : book.shipping_list) {
            assertEquals(address.getId().equals(id) ? "1" : "0", address.getDefaults());
        }
        controller.newIntent(new Intent().putExtra("intent", "1")); // a reload after the pull closes its dialog
        Await.answers();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickModeHandsTheAddressToTheOrderScreen() {
        // Intent 2 is the pick mode. With oldintent 2, a tap hands the row to
        // ConfirmationOrderActivity with result 11, the row as address_bean and its mobile as
        // phone, and the list then finishes.
        ShippingAddress book = open(new Intent().putExtra("intent", "2").putExtra("oldintent", "2"));
        list(book).performItemClick(list(book).getChildAt(0), 0, 0);
        Intent picked = next(book, ConfirmationOrderActivity.class);
        assertEquals(11, picked.getIntExtra("result", 0));
        ShippingAddressInfo address = (ShippingAddressInfo) picked.getSerializableExtra("address_bean");
        assertEquals(book.shipping_list.get(0).getId(), address.getId());
        assertEquals(address.getMobile(), picked.getStringExtra("phone"));
        assertTrue(book.isFinishing());

        // Without oldintent, the same kind of tap goes to NPreOrderActivity and carries only the
        // row's id.
        book = open(new Intent().putExtra("intent", "2"));
        list(book).performItemClick(list(book).getChildAt(1), 1, 1);
        assertEquals(book.shipping_list.get(1).getId(), next(book, NPreOrderActivity.class).getStringExtra("id"));
    }

    @Test
    public void mapPickFillsTheAddressAndIsSaved() {
        ShippingAddress.defaultaddress = null; // no address yet: the form starts with 默认 off, one tap turns it on
        ShippingAddressEdit edit = Robolectric.buildActivity(ShippingAddressEdit.class, new Intent().putExtra("intent", "1")).setup().get();
        edit.findViewById(R.id.to_address_map).performClick();
        // The map screen is started for a result; receiveResult below answers it with result code
        // 10001 and the chosen place, standing in for the map screen's reply.
        IntentForResult map = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MapAddressActivity.class.getName(), map.intent.getComponent().getClassName());
        HashMap<String, String> place = new HashMap<>();
        place.put("province", "重庆市");
        place.put("city", "重庆市");
        place.put("district", "南川区");
        place.put("streetName", "金山路");
        place.put("addr_lat", "29.16");
        place.put("addr_lng", "107.10");
        PoiInfo poi = new PoiInfo();
        poi.name = "金山广场";
        poi.address = "重庆市南川区金山路9号";
        // The form fills the address field from the POI's address and the street field from the
        // POI's name. The map's coordinates and street name are kept as well and show up on the
        // saved row below.
        shadowOf(edit).receiveResult(map.intent, 10001, new Intent().putExtra("newparams", place).putExtra("poiinfo", poi));
        assertEquals("重庆市南川区金山路9号", PersonalInfomationTest.text(edit, R.id.edit_shippingaddress_address));
        assertEquals("金山广场", PersonalInfomationTest.text(edit, R.id.edit_shippingaddress_address_streem));

        type(edit, R.id.edit_shippingaddress_name, "地图收货人");
        type(edit, R.id.edit_shippingaddress_phone, "13912345678");
        // A single tap turns the default switch on, since the form started with it off; the saved
        // row's defaults value of 1 confirms it.
        edit.findViewById(R.id.shopaddress_default_button).performClick();
        edit.findViewById(R.id.edit_shippingaddress_button).performClick();
        Await.answers();
        ShippingAddress book = open(next(edit, ShippingAddress.class));
        ShippingAddressInfo saved = book.shipping_list.get(find(book, "地图收货人"));
        assertEquals("1", saved.getDefaults());
        assertEquals("29.16", saved.addr_lat);
        assertEquals("金山路", saved.streetName);
    }

    @Test
    public void formChecks() {
        // An empty name is rejected first. Then a ten-digit phone is rejected, and neither
        // submission starts another screen.
        ShippingAddressEdit edit = save(new Intent().putExtra("intent", "1"), "", "新华路1号");
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_shippingaddress_name, "某人");
        type(edit, R.id.edit_shippingaddress_phone, "1391234567");
        edit.findViewById(R.id.edit_shippingaddress_button).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void olderCreateAndEditForms() {
        // ShippingAddressCreate takes the whole address in one field, unlike the two fields of
        // ShippingAddressEdit.
        ShippingAddressCreate create = Robolectric.buildActivity(ShippingAddressCreate.class, new Intent().putExtra("intent", "1")).setup().get();
        type(create, R.id.create_shippingaddress_name, "旧表单收货人");
        type(create, R.id.create_shippingaddress_phone, "13912345678");
        type(create, R.id.create_shippingaddress_address, "重庆市南川区 旧表单路1号");
        create.findViewById(R.id.create_shippingaddress_button).performClick();
        Await.answers();
        assertEquals("地址新增成功", ShadowToast.getTextOfLatestToast());
        ShippingAddress book = open(next(create, ShippingAddress.class));
        ShippingAddressInfo added = book.shipping_list.get(find(book, "旧表单收货人"));

        // EditShippingAddress receives the row's fields as extras rather than loading them. Only
        // the name is changed, so the address must come back unchanged.
        Intent intent = new Intent().putExtra("intent", "1").putExtra("id", added.getId())
                .putExtra("name", added.getName()).putExtra("phone", added.getMobile()).putExtra("address", added.getAddress());
        EditShippingAddress edit = Robolectric.buildActivity(EditShippingAddress.class, intent).setup().get();
        type(edit, R.id.edit_shippingaddress_name, "旧表单改名");
        edit.findViewById(R.id.edit_shippingaddress_button).performClick();
        Await.answers();
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
        book = open(next(edit, ShippingAddress.class));
        assertEquals(added.getAddress(), book.shipping_list.get(find(book, "旧表单改名")).getAddress());
    }
}
