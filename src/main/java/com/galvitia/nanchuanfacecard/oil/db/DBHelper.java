/*
 * Gives the app one shared access point to three greenDAO tables: inspections, products and search
 * history. The first getInstance call takes the DaoSession from the application object and caches
 * its three DAOs, and later calls return that same instance. The other methods wrap insert,
 * update, delete and query calls on those DAOs; lookups return the first match or null, and list
 * queries come back newest first.
 */
package com.galvitia.nanchuanfacecard.oil.db;

import android.content.Context;
import android.support.annotation.Nullable;

import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;
import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DBHelper {

    private InspectionDao inspectionDao;
    private SearchHistoryDao searchHistoryDao;
    private ProductDao productDao;
    private static DBHelper instance;
    private static Context mContext;

    private DBHelper() {
    }

    /**
     * The context matters only on the first call, when it is stored and used to fetch the session;
     * contexts passed later are ignored.
     */
    public static DBHelper getInstance(Context context) {

        if (instance == null) {
            instance = new DBHelper();
            if (mContext == null)
                mContext = context;

            DaoSession session = FaceCardApplication.getDaoSession(mContext);
            instance.inspectionDao = session.getInspectionDao();
            instance.searchHistoryDao = session.getSearchHistoryDao();
            instance.productDao = session.getProductDao();
        }
        return instance;
    }


    public long addInspection(Inspection t) {

        return inspectionDao.insert(t);

    }

    /**
     * Example: with a stored row for goods_id "g1" holding num 2, adding num 3 updates that row to
     * 5 and returns 0; with no such row, t is inserted and the insert's return value comes back.
     * Fields of t other than num are ignored when merging.
     */
    public long addProduct(ProductDb t) { //单件商品添加，先检测数据库内是否有该商品，有的话累加数量，反之新增
        if(getProduct(t.getGoods_id())==null){
            return productDao.insert(t);
        }else{
            ProductDb pd = getProduct(t.getGoods_id());
            pd.setNum(pd.getNum()+t.getNum());
            updateProduct(pd);
        }
        return 0;
    }


    public void updateInspection(Inspection t) {
        inspectionDao.update(t);
    }

    public void updateProduct(ProductDb t) {
        productDao.update(t);
    }

    public List<Inspection> getInspectionList() {
        return getInspectionList(null);
    }

    /**
     * A null user_id returns every inspection; otherwise only rows whose user_id matches exactly.
     * In both cases rows are ordered by id descending.
     */
    public List<Inspection> getInspectionList(@Nullable String user_id) {
        QueryBuilder<Inspection> query = inspectionDao.queryBuilder();
        query.orderDesc(InspectionDao.Properties.Id);
        if (user_id != null)
            query.where(InspectionDao.Properties.User_id.eq(user_id));
        return query.list();
    }


    public List<ProductDb> getProductList() {
        QueryBuilder<ProductDb> query = productDao.queryBuilder();
        query.orderDesc(ProductDao.Properties.Id);
        return query.list();
    }

    /**
     * Empties only the inspection table; products and search history stay.
     */
    public void clear() {
        inspectionDao.deleteAll();
    }

    /**
     * Both user_id and date must match exactly; when several rows match, the first row of the
     * query result is returned, and null when none match.
     */
    public Inspection getInspection(String user_id, String date) {
        QueryBuilder<Inspection> query = inspectionDao.queryBuilder();
        query.where(InspectionDao.Properties.User_id.eq(user_id)).where(InspectionDao.Properties.InspectDate.eq(date));
        query.list();
        return query.list().size() > 0 ? query.list().get(0) : null;
    }

    public ProductDb getProduct(String goods_id) {
        QueryBuilder<ProductDb> query = productDao.queryBuilder();
        query.where(ProductDao.Properties.Goods_id.eq(goods_id));
        query.list();
        return query.list().size() > 0 ? query.list().get(0) : null;
    }

    public void deleteProduct(String goods_id) {
        // A goods_id with no match deletes nothing.
        ProductDb product = getProduct(goods_id);
        if (product != null) {
            deleteProduct(product);
        }
    }

    public void deleteInspection(Inspection t) {
        inspectionDao.delete(t);
    }

    public void deleteProduct(ProductDb t) {
        productDao.delete(t);
    }

    /**
     * Removes at most one row, the one getInspection finds for this user and date.
     */
    public void deleteInspection(String user_id, String date) {
        Inspection inspection = getInspection(user_id, date);
        if (inspection != null) {
            deleteInspection(inspection);
        }
    }


    /*****************搜索记录表******************/

    public void addSearchHistoryTable(SearchHistory t) {
        searchHistoryDao.insert(t);
    }

    public void updateSearchHistoryTable(SearchHistory t) {
        searchHistoryDao.update(t);
    }


    public List<SearchHistory> getSearchHistoryList() {
        return getSearchHistoryList(null);
    }

    /**
     * Orders by date descending and caps the result at AppConfig.PAGE_COUNT, 16 rows; a non-null
     * keyword also narrows it to exact keyword matches.
     */
    public List<SearchHistory> getSearchHistoryList(@Nullable String keyword) {
        QueryBuilder<SearchHistory> query = searchHistoryDao.queryBuilder();
        query.orderDesc(SearchHistoryDao.Properties.Date);
        query.limit(AppConfig.PAGE_COUNT);
        if (keyword != null)
            query.where(SearchHistoryDao.Properties.Keyword.eq(keyword));
        return query.list();
    }

    /**
     * True when a count query finds one or more rows with exactly this keyword.
     */
    public boolean isSaved(String keyword) {
        QueryBuilder<SearchHistory> query = searchHistoryDao.queryBuilder();
        query.where(SearchHistoryDao.Properties.Keyword.eq(keyword));
        query.buildCount().count();
        return query.buildCount().count() > 0;
    }

    public void clearHistory() {
        searchHistoryDao.deleteAll();
    }

}
