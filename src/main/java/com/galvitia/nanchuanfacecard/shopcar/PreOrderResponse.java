/*
 * Holds the parsed answer of the order preview: a payable total, a default address, and the cart
 * split into one entry per shop, each with its own product list. The getters return the public
 * fields unchanged, so any part the answer lacked reads as null.
 */
package com.galvitia.nanchuanfacecard.shopcar;

import com.galvitia.nanchuanfacecard.model.ShippingAddressInfo;

import java.util.List;

/**
 * 订单预览 (order_preview): payable total, default address and the goods per shop.
 */
public class PreOrderResponse {
    public ProductsBean products;

    public ProductsBean getProducts() {
        return products;
    }

    public static class ProductsBean {
        /**
         * Stored as a float, which keeps only about seven significant digits.
         */
        public float order_price_yf;
        public AddressBean address;
        public List<PerShopBean> cart;

        public float getOrder_price_yf() {
            return order_price_yf;
        }

        public AddressBean getAddress() {
            return address;
        }

        public List<PerShopBean> getCart() {
            return cart;
        }

        /** The default address: a ShippingAddressInfo. */
        public static class AddressBean extends ShippingAddressInfo {
        }

        public static class PerShopBean {
            public String shop_id;
            public String shop_name;
            /**
             * Opening and closing times are kept as the text of the answer, not parsed.
             */
            public String open_time;
            public String stop_time;
            /**
             * shop_price_box is a number while shop_freight stays text; these four fields have no
             * getters and are read directly.
             */
            public double shop_price_box;
            public String shop_freight;
            public ShopCampaignBean shop_campaign;
            public List<ProductBean> pro_arr;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public ShopCampaignBean getShop_campaign() {
                return shop_campaign;
            }

            public List<ProductBean> getPro_arr() {
                return pro_arr;
            }
        }
    }
}
