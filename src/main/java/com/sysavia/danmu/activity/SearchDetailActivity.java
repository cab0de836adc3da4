/*
 * Shows results for the text passed in the "searchText" extra, in two tabs that each hold a
 * GameListFragment. The first tab's fragment gets type 0 and the second gets type 1 in its
 * arguments. A search made here does not open a new screen. It pushes the new text into both
 * fragments through updateText and stores it in history. When the activity is recreated, the
 * fragments the pager restored replace the newly built ones, so updates reach the fragments on
 * screen.
 */
package com.sysavia.danmu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.FragmentAdapter;
import com.sysavia.danmu.bean.SearchHistoryBean;
import com.sysavia.danmu.fragment.GameListFragment;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.utils.Utils;
import com.sysavia.danmu.utils.green_dao.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailActivity extends BaseActivity {
    private Activity mActivity;
    private EditText mSearchTextView;
    private ImageView tv_search;
    private LinearLayout mTvCancel;
    private TabLayout mTablayout;
    private ViewPager find_viewpager;
    /**
     * List order is tab order: index 0 pairs with the first title and index 1 with the second.
     */
    private List<Fragment> mFraList = new ArrayList<Fragment>();
    private CommonUtils mCommonUtils;
    private String mSearchText;
    private GameListFragment mGameListFragment;
    private GameListFragment mCollectionListFragment;
    private ImageView mCancelText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        packageName = "搜索详情";
        mActivity = this;
        StatusBar stu = new StatusBar();
        stu.fullscreen(this);
        mCommonUtils = new CommonUtils(mActivity);
        mSearchTextView = (EditText) findViewById(R.id.et_search);
        tv_search = (ImageView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mSearchTextView.getText().toString())) {
                    mSearchText = mSearchTextView.getText().toString();
                    // Both fragment fields are assigned later in onCreate, which finishes before
                    // any click can arrive.
                    mGameListFragment.updateText(mSearchText);
                    mCollectionListFragment.updateText(mSearchText);
                    // The same text goes into the history store that SearchActivity reads in
                    // onRestart.
                    mCommonUtils.insertSearchHistory(new SearchHistoryBean(null, mSearchText));
                    Utils.closeInput(mActivity);
                } else {
                    Toast.makeText(mActivity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTvCancel = (LinearLayout) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is handled, using the same steps as the search
                // button.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mSearchTextView.getText().toString())) {
                        mSearchText = mSearchTextView.getText().toString();
                        mGameListFragment.updateText(mSearchText);
                        mCollectionListFragment.updateText(mSearchText);
                        mCommonUtils.insertSearchHistory(new SearchHistoryBean(null, mSearchText));
                        Utils.closeInput(mActivity);
                    } else {
                        Toast.makeText(mActivity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the editor also run its default action handling.
                return false;
            }
        });
        // The watcher uses mCancelText, which is assigned below. It must be found before the first
        // setText call or the watcher would hit a null field.
        mSearchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() != 0) {
                    mCancelText.setVisibility(View.VISIBLE);
                } else {
                    mCancelText.setVisibility(View.GONE);
                }
            }
        });
        mCancelText = (ImageView) findViewById(R.id.search_text_cancel);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which hides this icon.
                mSearchTextView.setText("");
            }
        });
        // setText runs after mCancelText is found, and the watcher shows or hides the icon to
        // match the incoming text.
        mSearchText = getIntent().getStringExtra("searchText");
        mSearchTextView.setText(mSearchText);

        // Each fragment receives the starting text and its type through arguments.
        Bundle gameBundle = new Bundle();
        gameBundle.putString("searchText",mSearchText);
        gameBundle.putInt("type", 0);
        Bundle collectBundle = new Bundle();
        collectBundle.putString("searchText",mSearchText);
        collectBundle.putInt("type", 1);
        mGameListFragment = new GameListFragment();
        mGameListFragment.setArguments(gameBundle);
        mCollectionListFragment = new GameListFragment();
        mCollectionListFragment.setArguments(collectBundle);
        // After a rotation the pager shows the fragments the manager restored, so those take the new searches.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.find_viewpager + ":1") != null) {
            // These tags follow the "android:switcher:<pager id>:<position>" form the support
            // FragmentPagerAdapter uses for its pages. Only the position-1 tag is checked before
            // both are read.
            mGameListFragment = (GameListFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.find_viewpager + ":0");
            mCollectionListFragment = (GameListFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.find_viewpager + ":1");
        }


        mFraList.add(mGameListFragment);
        mFraList.add(mCollectionListFragment);
        String[] tabTitles = new String[]{"游戏", "合集"};
        mTablayout = (TabLayout) findViewById(R.id.find_tablayout);
        find_viewpager = (ViewPager) findViewById(R.id.find_viewpager);
        // The adapter gets the fragment manager, the two fragments and the titles, in matching
        // order.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFraList, tabTitles);
        find_viewpager.setAdapter(adapter);
        // Builds the tabs from the pager's adapter, so the tab titles come from tabTitles.
        mTablayout.setupWithViewPager(find_viewpager);
    }

    /**
     * Declares a single-method callback for receiving a new search text.
     */
    public interface SearchTextListener {
        void updateText(String text);
    }
}
