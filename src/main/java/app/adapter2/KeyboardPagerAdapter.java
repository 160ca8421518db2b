/*
 * Builds every emoji page up front. The keys from EmojiMap are cut into pages of 20, and each page
 * is a RecyclerView grid of 7 columns whose last cell is a delete key "<". The finished views are
 * kept in pages and handed to the ViewPager as they are, added to and removed from the container
 * by position.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.util2.EmojiMap;

import java.util.ArrayList;
import java.util.List;

import app.listener.CommentInputListener;

import com.dorlenia.quelian.R;

public class KeyboardPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public KeyboardPagerAdapter(Context context, CommentInputListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        pages = new ArrayList<>();

        List<String> list = EmojiMap.getKeys();
        //将所有key分页，然后将每页的最后一个下标设置成删除键
        int keyCount = list.size();
        int pageSize = 20;

        //总页数，跟总个数相关
        int pageCount = keyCount / pageSize;
        int pageLeft = keyCount % pageSize;
        // Example: 45 keys give 2 full pages with 5 left over, so pageCount becomes 3 and needFill
        // is 3*20-45 = 15 empty strings; the padding is appended to the list returned by getKeys.
        if (pageLeft > 0) {
            //计算补足一页需要的个数，然后补充在集合中，补足位置为空字符
            pageCount += 1;
            int needFill = pageCount * pageSize - keyCount;
            for (int i = 0; i < needFill; i++) {
                list.add("");
            }
        }

        int index = 0;
        for (int i = 0; i < pageCount; i++) {
            //计算截取数组的索引
            int lastIndex = index + pageSize;
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.view_chat_face_page, null, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 7,LinearLayoutManager.VERTICAL,false));

            //用以显示的list每一页的key
            List<String> keyList = new ArrayList<>();
            for (int n = index; n < lastIndex; n++) {
                keyList.add(list.get(n));
            }
            //设置删除键
            keyList.add("<");
            index = lastIndex;
            recyclerView.setAdapter(new KeyboardAdapter(keyList, inflater, listener));
            pages.add(recyclerView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
}
