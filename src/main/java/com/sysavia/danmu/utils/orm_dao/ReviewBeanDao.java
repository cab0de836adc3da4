/*
 * Keeps integer review ids in an ORMLite table through one lazily created instance whose Dao comes
 * from DataBaseHelper. Ids go in and out one at a time and come back as a List<Integer>, an int[]
 * or a bracketed comma-separated string built from findAll. Every SQLException is printed and
 * swallowed, so failures show up as null results or as no change.
 */
package com.sysavia.danmu.utils.orm_dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sysavia.danmu.bean.ReviewBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description Dao 操作ORM框架的数据库内容
 */
public class ReviewBeanDao {
    public static final String TAG = ReviewBeanDao.class.getSimpleName();
    public static ReviewBeanDao mReviewBeanDao = null;
    public Dao<ReviewBean, Long> mDao;

    private ReviewBeanDao(Context context) {
        try {
            mDao = DataBaseHelper.getInstance(context).getDao(ReviewBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static ReviewBeanDao getInstance(Context context) {
        // The first call creates the instance with its Context; later calls return that instance
        // and ignore their argument.
        if (mReviewBeanDao == null) {
            mReviewBeanDao = new ReviewBeanDao(context);
        }
        return mReviewBeanDao;
    }

    public void insert(int reviewId) {
        try {
            ReviewBean reviewBean = new ReviewBean(reviewId);
            mDao.create(reviewBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Integer> findAll() {
        // Stays null if the query throws; an empty table gives an empty list instead.
        List<Integer> reviewIds = null;
        try {
            List<ReviewBean> reviewBeanList = mDao.queryForAll();
            reviewIds = new ArrayList<Integer>();
            for (ReviewBean reviewBean : reviewBeanList) {
                reviewIds.add(reviewBean.reviewId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return reviewIds;
    }

    public int[] getAll() {
        int[] all = null;
        try {
            List<ReviewBean> reviewBeanList = mDao.queryForAll();
            int nSize = reviewBeanList.size();
            all = new int[nSize];
            for (int i = 0; i < nSize; i++) {
                all[i] = reviewBeanList.get(i).reviewId;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return all;
    }

    /**
     * Example: stored ids 3 and 7 give "[3,7]", an empty table gives "[]", and a failed query
     * gives "".
     */
    public String getStringToPush() {
        List<Integer> reviewIds = findAll();
        if (reviewIds == null)
            return "";
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int i = 0; i < reviewIds.size(); i++) {
            String str = String.valueOf(reviewIds.get(i));
            // A comma follows every id but the last, so none appears before the closing bracket.
            if (i < reviewIds.size() - 1)
                stringBuffer.append(str + ",");
            else
                stringBuffer.append(str);
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }


    /**
     * Delete a certain ReviewBean
     */
    public void delete(int reviewId) {
        ReviewBean reviewBean = new ReviewBean(reviewId);
        try {
            mDao.delete(reviewBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clear all records
     */
    public void deleteAll() {
        try {
            // Loads every row first and passes that whole list to one delete call.
            mDao.delete(mDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
