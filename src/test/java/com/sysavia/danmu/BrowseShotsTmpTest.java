package com.sysavia.danmu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.sysavia.danmu.activity.ClassifyListActivity;
import com.sysavia.danmu.activity.CollectionListActivity;
import com.sysavia.danmu.activity.SearchActivity;
import com.sysavia.danmu.activity.SearchDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static com.sysavia.danmu.SearchTest.settle;
import static com.sysavia.danmu.SearchTest.texts;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseShotsTmpTest extends ApiTestBase {
    static void shot(Activity a, String name) throws Exception {
        settle();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/browse-shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void shots() throws Exception {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> texts(s.findViewById(R.id.recycler_view), 0).contains("解谜"));
        ((EditText) s.findViewById(R.id.et_search)).setText("休闲");
        s.findViewById(R.id.tv_search).performClick();
        shot(s, "search");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class).putExtra("searchText", "休闲");
        SearchDetailActivity d = Robolectric.buildActivity(SearchDetailActivity.class, i).setup().get();
        waitFor(() -> texts(d.getWindow().getDecorView(), 0).contains("音律跳跃"));
        shot(d, "searchdetail");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pt_ll_03).performClick();
        waitFor(() -> texts(main.findViewById(R.id.flow_huafeng_id), 0).size() == 3);
        shot(main, "classify");
        ClassifyListActivity c = Robolectric.buildActivity(ClassifyListActivity.class, new Intent().putExtra("category_name", "休闲").putExtra("type", "2").putExtra("tag", "CAS")).setup().get();
        waitFor(() -> texts(c.getWindow().getDecorView(), 0).contains("音律跳跃"));
        settle(); settle(); settle(); settle(); settle(); settle();
        shot(c, "classifylist");
        main.findViewById(R.id.pt_ll_02).performClick();
        waitFor(() -> texts(main.getWindow().getDecorView(), 0).contains("烧脑解谜"));
        shot(main, "find");
        ((ViewPager) main.findViewById(R.id.find_viewpager)).setCurrentItem(1, false);
        waitFor(() -> texts(main.getWindow().getDecorView(), 0).contains("未来都市"));
        shot(main, "newgames");
        ((ViewPager) main.findViewById(R.id.find_viewpager)).setCurrentItem(2, false);
        waitFor(() -> texts(main.getWindow().getDecorView(), 0).contains("阿狸"));
        shot(main, "players");
        CollectionListActivity cl = Robolectric.buildActivity(CollectionListActivity.class, new Intent().putExtra("collectionId", "2").putExtra("collectionTitle", "独立精品")).setup().get();
        waitFor(() -> texts(cl.getWindow().getDecorView(), 0).contains("水墨江湖"));
        shot(cl, "collection");
    }
}
