package com.galvitia.nanchuanfacecard.sys;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvitia.nanchuanfacecard.model.AgentBean;
import com.galvitia.nanchuanfacecard.oil.db.DaoSession;
import com.galvitia.nanchuanfacecard.oil.db.InspectionDao;
import com.galvitia.nanchuanfacecard.oil.db.ProductDao;
import com.galvitia.nanchuanfacecard.oil.db.SearchHistoryDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The app: its agents (the cities it serves) and the current one, the oil module's database and the image loader.
 */
public class FaceCardApplication extends Application {

	private static FaceCardApplication instance;
	private static List<AgentBean> allAgent;
	private static AgentBean currentAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set first so PerfHelper and Utils can use getInstance; it is null before
		// onCreate.
		instance = this;
		// The loader must be initialised before ImageUtil displays anything.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static FaceCardApplication getInstance() {
		return instance;
	}

	public static List<AgentBean> getAllAgent() {
		return allAgent;
	}

	public static void setAllagent(List<AgentBean> agents) {
		allAgent = agents;
	}

	/** The agent the user chose, or null before a choice. */
	public static AgentBean getAgentBean() {
		return currentAgent;
	}

	public static void setCurrentAgent(AgentBean agent) {
		currentAgent = agent;
	}

	/** A session of the oil module's database "oil.db", whose tables it creates when they are missing. */
	public static DaoSession getDaoSession(Context context) {
		// Every call opens a new handle and session. Entities are cached per returned session, so
		// two calls give two separate caches.
		SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase("oil.db", Context.MODE_PRIVATE, null);
		InspectionDao.createTable(db, true);
		ProductDao.createTable(db, true);
		SearchHistoryDao.createTable(db, true);
		Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
		configs.put(InspectionDao.class, new DaoConfig(db, InspectionDao.class));
		configs.put(ProductDao.class, new DaoConfig(db, ProductDao.class));
		configs.put(SearchHistoryDao.class, new DaoConfig(db, SearchHistoryDao.class));
		return new DaoSession(db, IdentityScopeType.Session, configs);
	}
}
