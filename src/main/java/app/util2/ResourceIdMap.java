/*
 * Maps indexes 0 through 9 to mipmap resource ids, stored in a static SparseIntArray that is
 * filled once when the class loads.
 */
package app.util2;

import android.util.SparseIntArray;

import com.dorlenia.quelian.R;

public class ResourceIdMap {
    private static SparseIntArray idMap = new SparseIntArray();

    static {
        idMap.put(0, R.mipmap.messgae_edit_jpaper);
        idMap.put(1, R.mipmap.messgae_edit_bpaper);
        idMap.put(2, R.mipmap.messgae_edit_cpaper);
        idMap.put(3, R.mipmap.messgae_edit_dpaper);
        idMap.put(4, R.mipmap.messgae_edit_epaper);
        idMap.put(5, R.mipmap.messgae_edit_fpaper);
        idMap.put(6, R.mipmap.messgae_edit_gpaper);
        idMap.put(7, R.mipmap.messgae_edit_hpaper);
        idMap.put(8, R.mipmap.messgae_edit_ipaper);
        idMap.put(9, R.mipmap.messgae_edit_apaper);
    }

    /**
     * Any index outside 0 to 9 returns SparseIntArray's default of 0, which is not a valid
     * resource id.
     */
    public static int getResourceId(int index) {
        return idMap.get(index);
    }
}
