/*
 * Static helpers that store, look up and remove CollectionBean rows through one xUtils DbUtils
 * handle shared by every method. Whichever method runs first opens the database named in its call;
 * once the handle exists, later databaseName arguments are not used. The add methods always use
 * "Collection.db", read every row to choose an id, then save. Database errors are printed and
 * swallowed, so callers never see an exception and loadAll can return null.
 */
package com.draneza.eronghui.collect_products.status;

import android.content.Context;
import android.util.Log;

import com.draneza.eronghui.collect_products.bean.CollectionBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CollectionDao {
	/**
	 * Shared by all calls; created on first use and never replaced afterwards.
	 */
	private static DbUtils dbUtils = null;

	public static void init(Context context,String databaseName) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, databaseName);
		}
	}

	public static void saveBean(Context context,String databaseName, CollectionBean collection) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, databaseName);
		}
		try {
			dbUtils.save(collection);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void addCollection(Context context, String productid,
			String productName, String productType) {
		// The new id is the row count before the insert; for example, three stored rows give id 3,
		// and a null or empty result gives 0.
		int index = 0;
		init(context,"Collection.db");
		List<CollectionBean> list = loadAll(context,"Collection.db");
		if (list == null || list.size() == 0) {
			index = 0;
		} else {
			index = list.size();
		}
		CollectionBean bean = new CollectionBean();
		bean.setId(index);
		bean.setProductid(productid);
		bean.setProductName(productName);
		bean.setProductType(productType);
		saveBean(context,"Collection.db", bean);
	}

	/**
	 * Same steps as addCollection, but also stores the bank id and city name on the bean.
	 */
	public static void addCollectionWithCity(Context context, String productid,
                                             String productName, String productType, String bankId, String cityName) {
		int index = 0;
		init(context,"Collection.db");
		List<CollectionBean> list = loadAll(context,"Collection.db");
		if (list == null || list.size() == 0) {
			index = 0;
		} else {
			index = list.size();
		}
		CollectionBean bean = new CollectionBean();
		bean.setId(index);
		bean.setProductid(productid);
		bean.setProductName(productName);
		bean.setProductType(productType);
		bean.setPMBankId(bankId);
		bean.setPMcityName(cityName);
		saveBean(context,"Collection.db", bean);
	}

	public static void deleteCollections(Context context,String DatabaseName, List<Integer> integers, List<CollectionBean> collections) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, DatabaseName);
		}
		try {
			// Each entry of integers is a position in collections, not a row id. For example, [0,
			// 2] deletes collections.get(0) and collections.get(2); an empty list deletes nothing.
			if (integers.size() != 0 && integers.size() == 1) {
				dbUtils.delete(collections.get(integers.get(0)));
			} else if (integers.size() != 0 && integers.size() > 1) {
				for(int i = 0; i<integers.size();i++){
					dbUtils.delete(collections.get(integers.get(i)));
				}
			}
			// Reads every row again only to log how many remain.
			List<CollectionBean> messageBeanss = dbUtils.findAll(Selector
					.from(CollectionBean.class));
			Log.e("saf", messageBeanss.size() + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

    /**
     * Scans every stored row and returns true at the first one whose product id and type both
     * match. productid and productType must be non-null, because equals is called on them.
     */
    public static boolean hasCollection(Context context, String productid,
                                        String productType) {
        boolean result = false;
        List<CollectionBean> list = loadAll(context,"Collection.db");
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (productid.equals(list.get(i).getProductid())
                        && productType.equals(list.get(i).getProductType())) {
                    result = true;
                    break;
                }

            }
        }
        return result;
    }

	/**
	 * Returns null when the query throws, so callers check for null as well as for an empty list.
	 */
	public static List<CollectionBean> loadAll(Context context,String databaseName) {
		List<CollectionBean> beans = null;
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, databaseName);
		}
		try {
			beans = dbUtils.findAll(Selector
					.from(CollectionBean.class));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return beans;
	}

	public static void deleteBean(Context context,String DatabaseName, CollectionBean messageBean) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, DatabaseName);
		}
		try {
			dbUtils.delete(messageBean);		
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteByProduct(Context context, String DatabaseName, String productId, String productType){
	    if (dbUtils == null) {
            dbUtils = DbUtils.create(context, DatabaseName);
        }
        try {
            // Deletes every row whose productid and productType columns both match, without
            // loading the rows first.
            dbUtils.delete(CollectionBean.class,WhereBuilder.b("productid", "=", productId).and("productType","=", productType));
            
        } catch (DbException e) {
            e.printStackTrace();
        }
	}
}
