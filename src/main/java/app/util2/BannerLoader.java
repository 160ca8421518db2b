/*
 * Requests the banner list through HttpUtils.getBanner with argument 7 and, on success, shows one
 * BannerDialog on the given activity for each slide entry. Null data or an empty or null list
 * shows nothing. Only onSuccess is handled here.
 */
package app.util2;

import app.dialog.BannerDialog;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BannerEntity;
import com.dorlenia.quelian.entity.BannerListEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.List;

public class BannerLoader {

    public static void loadBanners(AbsActivity activity) {
        HttpUtils.getBanner(7, new HttpEntityCallBack<BaseEntity<BannerListEntity>>() {
            @Override
            public void onSuccess(BaseEntity<BannerListEntity> result, String tag) {
                BannerListEntity item = result.getData();
                if (item == null) {
                    return;
                }
                List<BannerEntity> list = item.getSlideItem();
                if (list != null && list.size() > 0) {
                    for (BannerEntity entity : list) {
                        BannerDialog.showBanner(activity, entity);
                    }
                }
            }
        });
    }
}
