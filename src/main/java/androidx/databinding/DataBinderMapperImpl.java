package androidx.databinding;

import android.view.View;

import app.binding.HomeLayoutBindingImpl;
import app.binding.SearchTabsLayoutBindingImpl;

import com.dorlenia.quelian.R;

/**
 * What the data-binding compiler generates for the app: the binding class of each layout that has
 * one, found by the layout id and checked against the root's "layout/<name>_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_user_info && "layout/activity_user_info_0".equals(tag)) {
            return new HomeLayoutBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_my_team && "layout/activity_my_team_0".equals(tag)) {
            return new SearchTabsLayoutBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_user_info_0".equals(tag)) {
            return R.layout.activity_user_info;
        }
        if ("layout/activity_my_team_0".equals(tag)) {
            return R.layout.activity_my_team;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
