/*
 * Stores, lists and removes SearchHistoryBean rows through the greenDAO session of the shared
 * DaoManager. The constructor fetches that manager and initialises it with the given Context
 * before any other method reads its session.
 */
package com.sysavia.danmu.utils.green_dao;

import android.content.Context;

import com.sysavia.danmu.bean.SearchHistoryBean;

import java.util.List;

public class CommonUtils {
    private DaoManager daoManager;
    public CommonUtils(Context context) {
        daoManager=DaoManager.getInstance();
        daoManager.initManager(context);
    }

    public boolean insertSearchHistory(SearchHistoryBean searchHistoryBean){
       boolean flag=false;
       // Success is judged only by the returned row id not being -1; an exception from insert is
       // not caught here and reaches the caller.
       flag=daoManager.getDaoSession().insert(searchHistoryBean)!=-1;
       return flag;
    }

    public List<SearchHistoryBean> allSearchHistory(){
        return daoManager.getDaoSession().loadAll(SearchHistoryBean.class);
    }

    public boolean deleteSearchHistory(SearchHistoryBean searchHistoryBean){
        boolean flag=false;
        try {
            daoManager.getDaoSession().delete(searchHistoryBean);
            // The flag turns true only if delete returns without throwing; a caught exception is
            // printed and false comes back.
            flag=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }

    public boolean deleteAll(){
        boolean flag=false;
        try {
            daoManager.getDaoSession().deleteAll(SearchHistoryBean.class);
            flag =true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }
}
